package com.android.business.adapter;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.CommentInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LicenceInfo;
import com.android.business.entity.OrderInfo;
import com.android.business.entity.PosMessageInfo;
import com.android.business.entity.PowerInfo;
import com.android.business.entity.PowerStatisticsInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.VideoShareInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The platform's REST calls the app makes through DataAdapterImpl.
 */
public interface DataAdapterInterface {

	UserInfo login(String name, String pwd, String appId) throws BusinessException;

	boolean logout() throws BusinessException;

	boolean isExist(String name) throws BusinessException;

	UserInfo getUserInfo() throws BusinessException;

	String updateUserIcon(byte[] bytes) throws BusinessException;

	boolean registered(String userName, String psw, String nickName, String phoneName, String code) throws BusinessException;

	boolean updatePhone(String phoneNumber, String code, String oldCode) throws BusinessException;

	boolean updatePassword(String oldPsw, String password) throws BusinessException;

	boolean resetPassword(String phoneNumber, String code, String psw) throws BusinessException;

	boolean setSubscribeMessageState(boolean subscribe, EnvironmentInfo envInfo) throws BusinessException;

	List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException;

	List<AlarmMessageInfo> getAlarmMessages(String deviceId, String channelId, long alarmId, AlarmMessageInfo.ReadType readType, String channelSort, int count) throws BusinessException;

	int getUnreadAlarmMessageNumber() throws BusinessException;

	boolean delAlarmMessages(String deviceId, String channelId, List<Long> deleteIds, AlarmMessageInfo.ReadType readType, String channelSort) throws BusinessException;

	boolean markAlarmMessages(String deviceId, String channelId, List<Long> markIds, AlarmMessageInfo.ReadType readType) throws BusinessException;

	List<SystemMessageInfo> getSystemMessages(long messageId, int count) throws BusinessException;

	boolean checkDeviceOnline(String devSncode) throws BusinessException;

	boolean checkDevcieBind(String devSncode, boolean isMine) throws BusinessException;

	boolean addDevice(String deviceKey, String devSncode) throws BusinessException;

	DeviceWithChannelList queryDeviceList(ArrayList<String> filter, boolean bind) throws BusinessException;

	DeviceWithChannelList getDeviceList() throws BusinessException;

	boolean delDevice(boolean deleteCloudRecords, String devSncode) throws BusinessException;

	VersionInfo getDeviceUpgradeVersion(String deviceId) throws BusinessException;

	void upgrade(String updatePkgUrl, String devId) throws BusinessException;

	UpgradeInfo getUpgradeProgress(String devId) throws BusinessException;

	WifiInfo getConnectedWifi(String devId) throws BusinessException;

	ArrayList<WifiInfo> getWifiList(String devId) throws BusinessException;

	void setWifiEnable(String snCode, boolean enable) throws BusinessException;

	DeviceInfo.ConnectWifiResult configWifi(String snCode, WifiInfo wifiInfo) throws BusinessException;

	int getAlarmEffect(String option, String snCode) throws BusinessException;

	void setAlarmEffect(int soundIndex, String option, String snCode) throws BusinessException;

	ChannelInfo.FormatSdcardResult recoverSdcard(String snCode, int index) throws BusinessException;

	boolean getFrameParameters(String snCode, int index) throws BusinessException;

	void setFrameParameters(String snCode, int index, boolean reverse) throws BusinessException;

	boolean setName(String snCode, String index, String name, String channelShort) throws BusinessException;

	ArrayList<ShareInfo> getShareUserList(String snCode, int index) throws BusinessException;

	List<ShareInfo> getAuthorityUserList(String snCode, int index) throws BusinessException;

	void shareDevice(String snCode, int index, ShareInfo info) throws BusinessException;

	void deleteSharedDevice(String snCode, int index) throws BusinessException;

	String setBackgroundImg(String snCode, int index, byte[] bytes) throws BusinessException;

	String getRealVideoPlayAddress(String devSncode, String chnl, int streamType, int encrypt) throws BusinessException;

	String getRecordPlayAddress(String devSncode, String fileName, int encrypt) throws BusinessException;

	String getRecordPlayAddress(String devSncode, String chnl, long startTime, long endTime, int encrypt) throws BusinessException;

	String getTalkPlayAddress(String devSncode, int encrypt) throws BusinessException;

	ArrayList<RecordInfo> queryRecord(String devSncode, String devProtocalVersion, String chnl, long startTime, long endTime, RecordInfo.RecordEventType type, int startIndex, int endIndex) throws BusinessException;

	boolean[] queryRecordMask(String devSncode, String chnl, int year, int month) throws BusinessException;

	ArrayList<RecordInfo> queryCloudRecord(String devSncode, String chnl, long startTime, long endTime, RecordInfo.RecordEventType type, int startIndex, int endIndex) throws BusinessException;

	boolean[] queryCloudRecordMask(String devSncode, String chnl, int year, int month) throws BusinessException;

	List<AlarmPlanInfo> getAlarmPlan(String optional, String devId) throws BusinessException;

	boolean setAlarmPlan(String optional, String devId, List<AlarmPlanInfo> list) throws BusinessException;

	List<AlarmPlanInfo> getAlarmPlanFromService(String channelId, String deviceId, String channelSort) throws BusinessException;

	boolean setAlarmPlanToService(List<String> optional, String deviceId, List<AlarmPlanInfo> list) throws BusinessException;

	boolean getValidCode(String phoneNumber) throws BusinessException;

	boolean verifyValidCode(String phoneNumber, String validCode) throws BusinessException;

	AppVersionInfo getAppVersionInfo() throws BusinessException;

	boolean feedback(String str) throws BusinessException;

	boolean controlPTZ(ChannelInfo.PtzOperation operation, int speed, int duration, int optional, String devId) throws BusinessException;

	boolean setStorageOrder(String deviceSnCode, String channelIndex, long strategyId) throws BusinessException;

	OrderInfo getStorageOrder(String deviceSnCode, String channelUuId) throws BusinessException;

	List<OrderInfo> getAllStorageOrder() throws BusinessException;

	boolean checkDevcieBind(String deviceSnCode) throws BusinessException;

	List<UserRoleInfo> queryUserRole() throws BusinessException;

	List<GroupInfo> queryGroup(String groupId) throws BusinessException;

	DeviceWithChannelList getDeviceList(ArrayList<String> filter, boolean bind, String groupId, int pageNo, int pageSize, String type) throws BusinessException;

	DeviceWithChannelList queryGroupWithDevice(String groupUuid, int pageNo, int pageSize, String type) throws BusinessException;

	boolean subscribeZBDeviceDiscovery(String phoneId, String devId) throws BusinessException;

	void unSubscribeZBDeviceDiscovery(String phoneId, String snCode) throws BusinessException;

	void renameChannelPart(String devId, int channelIndex, String zbMac, String channelPartName) throws BusinessException;

	ChannelInfo addChannelPart(String deviceId, String channelId, String channelPartName) throws BusinessException;

	void delChannelPart(String snCode, int index, String mac) throws BusinessException;

	ChannelInfo searchPartChannel(String phoneId, String devSnCode) throws BusinessException;

	String getServerAddress(String addressType) throws BusinessException;

	boolean setOnceChannelPartPlan(String snCode, int index, String operation, String state) throws BusinessException;

	boolean switchZBDevice(String operation, String zbDeviceId, int optional, String devId) throws BusinessException;

	void addComment(String shareVideoId, String content, String replayCommentId) throws BusinessException;

	List<CommentInfo> getComments(VideoShareInfo videoInfo, long commentId, int commentPageSize) throws BusinessException;

	VideoShareInfo getVideoShareDetail(VideoShareInfo videoShareInfo, int commentPageNo, int commentPageSize, String userName) throws BusinessException;

	List<VideoShareInfo> getVideoShareInfos(int pageNo, int pageCount, VideoShareInfo.VideoType videoType[], VideoShareInfo.CategoryType categoryType, VideoShareInfo.QueryCondition queryCondition[]) throws BusinessException;

	int updatePrize(String sharedVideoId, int type) throws BusinessException;

	Map<String, String> addVideoShare(VideoShareInfo videoShareInfo, long shareStartTime, long shareEndTime, String videoStartTime, String videoEndTime) throws BusinessException;

	void getVideoShowUrl(VideoShareInfo info) throws BusinessException;

	void delShortVideo(String shareVideoId) throws BusinessException;

	void updateShareCover(String shareVideoId, String imgType, String img64) throws BusinessException;

	String isShowedToVideoSquare(String devSnCode, int index) throws BusinessException;

	String getChannelPartStatus(String mac, int index) throws BusinessException;

	List<PowerInfo> getMonthPowerConsumption(int number, List<String> deviceIds) throws BusinessException;

	PowerStatisticsInfo getPowerConsumption(List<String> deviceIds) throws BusinessException;

	int getPowerPercent(String devId, String index) throws BusinessException;

	int getBreathingLightByDahua3(String devSnCode, String chnlId) throws BusinessException;

	boolean setBreathingLightByDahua3(String devSnCode, String chnlId, int status) throws BusinessException;

	LicenceInfo getLicence() throws BusinessException;

	ArrayList<PosMessageInfo> searchPosMessage(String channelIds, String channelNames, String keyWords, String startTime, String endTime, int pageNum, int pageSize, int totalCount) throws BusinessException;

	ArrayList<String> searchPosChans(String posChannelSeq, String posDeviceCode, String posUnitSeq, int timeOut) throws BusinessException;
}
