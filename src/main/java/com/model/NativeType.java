package com.model;

/**
 * Native service codes (a service's "nativeCode"): code "TYBS" is Type_TYBS.
 * DataLoader.openNativeOrThirdWeb opens the screen named after each code.
 */
public enum NativeType {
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
	Type_JXZX,	// 教学中心 teaching_center.TeachingCenterHomeActivity
	Type_XYZX,	// 校友中心 alumnus_center.view.AlumnusCenterHomeActivity
	Type_SXGZ,	// 实习工作 job.view.JobListActivity
	Type_SXRZ,	// 实习日志 work_log.view.PracticeLogListActivity
	Type_SZXF,	// 素质学分 qualitycredit.QualityCreditHomepageActivity
	Type_WJDC,	// 问卷调查 survey.SurveyHomeActivity
	Type_YKT,	// 一卡通 OneCardSolutionActivity (after PublishProtocolActivity)
	Type_WDXY,	// 我的校园 SchoolyardServiceMoreActivity (myCampus)
	Type_Unknown
}
