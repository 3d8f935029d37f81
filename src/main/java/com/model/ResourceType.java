package com.model;

//资源类型
public enum ResourceType {
	/**
	 * Reordering entries changes their ordinal() values and the order values() returns.
	 */
	Type_AdminUserEntity, 		//管理员用户
	Type_UserEntity,			//用户
	Type_CommunityEntity,		//圈子
	Type_ActivityEntity,		//活动
	Type_InformationEntity,		//资讯
	Type_CampusServersEntity,	//校园服务
	Type_DiscussionEntity,		//论坛
	Type_PicturewallsEntity,	//图片墙
	Type_HobbyGroupEntity,		//兴趣小组
	Type_PostEntity,			//帖子
	Type_MessageEntity,			//消息
	Type_ConsultationEntity,	//咨询
	Type_FeedbackEntity,		//反馈
	Type_Unknown
}
