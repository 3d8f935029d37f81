package com.model;

/**
 * Native service codes (a service's "nativeCode"): code "TYBS" is Type_TYBS.
 * DataLoader.openNativeOrThirdWeb opens the screen named after each code.
 */
public enum NativeType {
	/**
	 * Names must stay "Type_" plus the exact server code: getNativeType looks them up with
	 * valueOf, so a renamed or re-cased constant turns its code into Type_Unknown.
	 */
	Type_TYBS,	// 统一办事 phaset.unioffices.UniOfficesActivity
	Type_LXBL,	// 离校办理 leave_school.LeaveSchoolHomeActivity
	Type_RXBL,	// 入学办理 phaset.enrollment.activity.NewEnrolActivity
	Type_JFZX,	// 缴费中心 pay.PayHomepage
	Type_ESSC,	// 二手市场 second-hand list
	Type_SWZL,	// 失物招领 lost and found list
	Type_ZPXX,	// 招聘信息 recruit list
	Type_CJCX,	// 成绩查询 score_query.ExamScoreQueryActivity
	Type_KSAP,	// 考试安排 score_query.ExamScheduleActivity
	Type_KCB,	// 课程表 CourseListActivity
	Type_YYCJ,	// 英语(四六级)成绩 EnglishScoreQueryResultActivity
	Type_JXZX,	// 教学中心 teaching_center.TeachingCenterHomeActivity
	Type_ZXJX,	// 在线教学 teaching_center.OnlineTeachingListActivity
	Type_JXKJ,	// 教学课件 teaching_center.CoursewareListActivity
	Type_ZXKS,	// 在线考试 teaching_center.OnlineExamListActivity
	Type_XYZX,	// 校友中心 alumnus_center.view.AlumnusCenterHomeActivity
	Type_XYJJ,	// 校友简介 alumnus_center.view.AlumnusIntroduceListActivity
	Type_XYYX,	// 校友游戏 alumnus_center.view.AlumnusGameListActivity
	Type_XNZZ,	// 校内组织 alumnus_center.view.SchoolListActivity
	Type_XYDH,	// 校友电话本 alumnus_center.view.PhoneBookActivity
	Type_XYJZ,	// 校友捐赠 alumnus_center.view.AlumnusContributeListActivity
	Type_JZML,	// 捐赠目录 alumnus_center.view.DonationListActivity
	Type_FQJZ,	// 发起捐赠 alumnus_center.SponsorDonationActivity
	Type_SXGZ,	// 实习工作 job.view.JobListActivity
	Type_SXRZ,	// 实习日志 work_log.view.PracticeLogListActivity
	Type_SZXF,	// 素质学分 qualitycredit.QualityCreditHomepageActivity
	Type_WJDC,	// 问卷调查 survey.SurveyHomeActivity
	Type_YKT,	// 一卡通 OneCardSolutionActivity (after PublishProtocolActivity)
	Type_WDXY,	// 我的校园 SchoolyardServiceMoreActivity (myCampus)
	/**
	 * Returned for every code with no constant; a server code "Unknown" also maps here.
	 */
	Type_Unknown
}
