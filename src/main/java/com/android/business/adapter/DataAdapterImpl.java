/*
 * Adapts server calls made through CivilInterface into the app's entity objects, as one shared
 * instance. The instance holds session state: login stores a token and a role list, and getLicence
 * and searchPosMessage read that state, so login has to succeed before either is called.
 * getLicence asks for each role's menu codes and turns certain codes into ability flags, and the
 * two POS searches map response items into result lists. Every other method returns a fixed false,
 * null or zero, or does nothing, and makes no server call.
 */
package com.android.business.adapter;

import com.android.business.civil.CivilImpl;
import com.android.business.civil.CivilInterface;
import com.android.business.client.civil.CivilClient;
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
import com.telberen.client.api.AUoC.Authenticate.AUoCAuthenticateLogin;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosEncChannels;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosQuery;
import com.telberen.client.api.BRM.Tree.BRMTreeGetMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the session state produced by login. Callers reach it only through getInstance, so every
 * caller shares the same token and roles.
 */
public class DataAdapterImpl implements DataAdapterInterface {

	/**
	 * Route for every server request the adapter makes. It is created once, in the private
	 * constructor.
	 */
	private CivilInterface civilInterface;

	/**
	 * Private, so the one instance is the one Instance builds.
	 */
	private DataAdapterImpl() {
		civilInterface = new CivilImpl();
	}

	/**
	 * Holder class: the JVM initializes it on the first getInstance call, so the instance is
	 * created lazily and exactly once, under the class-initialization lock.
	 */
	static class Instance {
		static DataAdapterImpl instance = new DataAdapterImpl();
	}

	/**
	 * Returns the shared instance typed as the interface, so callers cannot reach the session
	 * fields directly.
	 */
	public static DataAdapterInterface getInstance() {
		return Instance.instance;
	}

	private int DMS_TIMEOUT = 60 * 1000;
	/**
	 * Session token taken from the first login response. It is null until login runs, and
	 * getLicence and searchPosMessage put it into their request URIs.
	 */
	private String tokenID = null;
	/**
	 * Set only when both login requests succeed.
	 */
	private String userName = null;
	/**
	 * Roles from the second login response. getLicence loops over this list, so it must have been
	 * filled by a successful login first.
	 */
	List<AUoCAuthenticateLogin.ResponseData.RoleInfoElement> roleInfoList = null;

	/**
	 * Logs in with two authenticate requests. The first is expected to answer 401 with a token,
	 * and the second sends that token back and receives the roles. It returns a UserInfo carrying
	 * only the name, or null for any failed step.
	 */
	@Override
	public UserInfo login(String name, String pwd, String appId)
			throws BusinessException {
		// Credentials go on the shared client before either request, so both authenticate calls
		// carry them.
		CivilClient.instance().setAuthWithMd5(name, pwd);

		String uriLogin = UriBuilder.getInstance().loginUri();
		AUoCAuthenticateLogin.Response loginResponse = civilInterface.aUoCAuthenticateLogin("DSS Mobile",
				uriLogin, "1.00.000");
		// No answer, or one without data, fails the login like any code other than 401.
		if (loginResponse == null || loginResponse.data == null) {
			return null;
		}
		// Stored before the code is checked. An answer with data but a code other than 401 still
		// replaces the held token, even though login then returns null.
		tokenID = loginResponse.data.tokenId;
		// The first request answers 401 with a token; the second one, carrying the token, returns the roles
		if (loginResponse.getCode() == 401) {

			UserInfo userInfo = null;

			// The token is appended as a query parameter. For example, a login URI "u" and token
			// "t" give "u?Token=t".
			uriLogin = UriBuilder.getInstance().loginUri() + "?Token="
					+ tokenID;
			loginResponse = civilInterface.aUoCAuthenticateLogin(
					"DSS Mobile", uriLogin, "1.00.000");
			// The second request fails the login unless it answers 200 with data.
			if (loginResponse == null || loginResponse.getCode() != 200 || loginResponse.data == null) {
				return null;
			}

			// Replaces any roles held from an earlier login. getLicence will read exactly these
			// roles.
			roleInfoList = loginResponse.data.roleInfo;

			this.userName = name;
			// Only the name is filled. Other user fields are left to UserInfo's defaults.
			userInfo = new UserInfo();
			userInfo.setName(name);
			return userInfo;
		} else {
			// Any first-response code other than 401 counts as a failed login, including a success
			// code.
			return null;
		}

	}

	/**
	 * Returns false for every call and leaves tokenID and roleInfoList as they were.
	 */
	@Override
	public boolean logout() throws BusinessException {

		return false;
	}

	@Override
	public boolean isExist(String name) throws BusinessException {
		return false;
	}

	/**
	 * Returns null on every call, so the UserInfo built by login is the only user object this
	 * adapter produces.
	 */
	@Override
	public UserInfo getUserInfo() throws BusinessException {

		return null;
	}

	@Override
	public String updateUserIcon(byte[] bytes) throws BusinessException {
		return null;
	}

	@Override
	public boolean registered(String userName, String psw,
			String nickName, String phoneName, String code)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean updatePhone(String phoneNumber, String code, String oldCode)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean updatePassword(String oldPsw, String password)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean resetPassword(String phoneNumber, String code, String psw)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean setSubscribeMessageState(boolean subscribe,
			EnvironmentInfo envInfo) throws BusinessException {
		return false;
	}

	/**
	 * Returns null whatever count is given, so callers must handle a null list.
	 */
	@Override
	public List<ClientLoginInfo> getClientLoginInfo(int count)
			throws BusinessException {
		return null;
	}

	@Override
	public List<AlarmMessageInfo> getAlarmMessages(String deviceId,
			String channelId, long alarmId, AlarmMessageInfo.ReadType readType, String channelSort,
			int count) throws BusinessException {
		return null;
	}

	/**
	 * Always reports zero unread alarm messages.
	 */
	@Override
	public int getUnreadAlarmMessageNumber() throws BusinessException {

		return 0;
	}

	@Override
	public boolean delAlarmMessages(String deviceId, String channelId,
			List<Long> deleteIds, AlarmMessageInfo.ReadType readType, String channelSort)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean markAlarmMessages(String deviceId, String channelId,
			List<Long> markIds, AlarmMessageInfo.ReadType readType)
			throws BusinessException {
		return false;
	}

	@Override
	public List<SystemMessageInfo> getSystemMessages(long messageId,
			int count) throws BusinessException {
		return null;
	}

	@Override
	public boolean checkDeviceOnline(String devSncode) throws BusinessException {
		return false;
	}

	@Override
	public boolean checkDevcieBind(String devSncode, boolean isMine)
			throws BusinessException {
		return false;
	}

	@Override
	public boolean addDevice(String deviceKey, String devSncode)
			throws BusinessException {
		return false;
	}

	/**
	 * Returns null for any filter, as does the parameterless getDeviceList below.
	 */
	@Override
	public DeviceWithChannelList queryDeviceList(ArrayList<String> filter,
			boolean bind) throws BusinessException {
		return null;
	}

	@Override
	public DeviceWithChannelList getDeviceList() throws BusinessException {
		return null;
	}

	@Override
	public boolean delDevice(boolean deleteCloudRecords, String devSncode)
			throws BusinessException {
		return false;
	}

	@Override
	public VersionInfo getDeviceUpgradeVersion(String deviceId)
			throws BusinessException {
		return null;
	}

	@Override
	public void upgrade(String updatePkgUrl, String devId)
			throws BusinessException {
	}

	@Override
	public UpgradeInfo getUpgradeProgress(String devId)
			throws BusinessException {
		return null;
	}

	@Override
	public WifiInfo getConnectedWifi(String devId) throws BusinessException {
		return null;
	}

	@Override
	public ArrayList<WifiInfo> getWifiList(String devId)
			throws BusinessException {
		return null;
	}

	@Override
	public void setWifiEnable(String snCode, boolean enable)
			throws BusinessException {
	}

	@Override
	public DeviceInfo.ConnectWifiResult configWifi(String snCode, WifiInfo wifiInfo)
			throws BusinessException {
		return null;
	}

	@Override
	public int getAlarmEffect(String option, String snCode)
			throws BusinessException {
		return 0;
	}

	@Override
	public void setAlarmEffect(int soundIndex, String option, String snCode)
			throws BusinessException {
	}

	@Override
	public ChannelInfo.FormatSdcardResult recoverSdcard(String snCode,
			int index) throws BusinessException {
		return null;
	}

	@Override
	public boolean getFrameParameters(String snCode, int index)
			throws BusinessException {
		return false;
	}

	@Override
	public void setFrameParameters(String snCode, int index, boolean reverse)
			throws BusinessException {
	}

	@Override
	public boolean setName(String snCode, String index, String name,
			String channelShort) throws BusinessException {
		return false;
	}

	@Override
	public ArrayList<ShareInfo> getShareUserList(String snCode, int index)
			throws BusinessException {

		return null;
	}

	@Override
	public List<ShareInfo> getAuthorityUserList(String snCode, int index)
			throws BusinessException {
		return null;
	}

	@Override
	public void shareDevice(String snCode, int index,
			ShareInfo info) throws BusinessException {
	}

	@Override
	public void deleteSharedDevice(String snCode, int index)
			throws BusinessException {

	}

	@Override
	public String setBackgroundImg(String snCode, int index, byte[] bytes)
			throws BusinessException {
		return null;
	}

	/**
	 * Returns null for every device, channel, stream type and encrypt value, so no live address is
	 * ever produced here.
	 */
	@Override
	public String getRealVideoPlayAddress(String devSncode, String chnl,
			int streamType, int encrypt) throws BusinessException {
		return null;
	}

	@Override
	public String getRecordPlayAddress(String devSncode, String fileName,
			int encrypt) throws BusinessException {
		return null;
	}

	@Override
	public String getRecordPlayAddress(String devSncode, String chnl,
			long startTime, long endTime, int encrypt)
			throws BusinessException {
		return null;
	}

	@Override
	public String getTalkPlayAddress(String devSncode, int encrypt)
			throws BusinessException {
		return null;
	}

	/**
	 * Returns null regardless of the time range or index window passed in.
	 */
	@Override
	public ArrayList<RecordInfo> queryRecord(String devSncode, String devProtocalVersion,
			String chnl, long startTime, long endTime,
			RecordInfo.RecordEventType type, int startIndex, int endIndex)
			throws BusinessException {
		return null;
	}
	
	@Override
	public boolean[] queryRecordMask(String devSncode, String chnl,
			int year, int month) throws BusinessException {
		return null;
	}

	@Override
	public ArrayList<RecordInfo> queryCloudRecord(String devSncode,
			String chnl, long startTime, long endTime,
			RecordInfo.RecordEventType type, int startIndex, int endIndex)
			throws BusinessException {
		return null;
	}

	@Override
	public boolean[] queryCloudRecordMask(String devSncode, String chnl,
			int year, int month) throws BusinessException {
		return null;
	}

	@Override
	public List<AlarmPlanInfo> getAlarmPlan(String optional, String devId)
			throws BusinessException {
		return null;
	}

	@Override
	public boolean setAlarmPlan(String optional, String devId,
			List<AlarmPlanInfo> list) throws BusinessException {
		return false;
	}

	@Override
	public List<AlarmPlanInfo> getAlarmPlanFromService(String channelId,
			String deviceId, String channelSort) throws BusinessException {
		return null;
	}

	@Override
	public boolean setAlarmPlanToService(List<String> optional, String deviceId,
			List<AlarmPlanInfo> list) throws BusinessException {
		return false;
	}

	@Override
	public boolean getValidCode(String phoneNumber) throws BusinessException {
		return false;
	}

	@Override
	public boolean verifyValidCode(String phoneNumber, String validCode)
			throws BusinessException {
		return false;
	}

	/**
	 * Returns null, so callers get no app version details from this adapter.
	 */
	@Override
	public AppVersionInfo getAppVersionInfo() throws BusinessException {
		return null;
	}

	@Override
	public boolean feedback(String str) throws BusinessException {
		return false;
	}

	@Override
	public boolean controlPTZ(ChannelInfo.PtzOperation operation, int speed,
			int duration, int optional, String devId) throws BusinessException {
		return false;
	}

	@Override
	public boolean setStorageOrder(String deviceSnCode, String channelIndex,
			long strategyId) throws BusinessException {
		return false;
	}

	@Override
	public OrderInfo getStorageOrder(String deviceSnCode, String channelUuId)
			throws BusinessException {
		return null;
	}

	@Override
	public List<OrderInfo> getAllStorageOrder() throws BusinessException {
		return null;
	}

	@Override
	public boolean checkDevcieBind(String deviceSnCode) throws BusinessException {
		return false;
	}

	@Override
	public List<UserRoleInfo> queryUserRole() throws BusinessException {
		return null;
	}

	@Override
	public List<GroupInfo> queryGroup(String groupId) throws BusinessException {
		return null;
	}

	/**
	 * Paged device listing returns null for any page number, page size or group.
	 */
	@Override
	public DeviceWithChannelList getDeviceList(ArrayList<String> filter,
			boolean bind, String groupId, int pageNo, int pageSize, String type)
			throws BusinessException {
		return null;
	}

	@Override
	public DeviceWithChannelList queryGroupWithDevice(String groupUuid, int pageNo,
			int pageSize, String type) throws BusinessException {
		return null;
	}

	@Override
	public boolean subscribeZBDeviceDiscovery(String phoneId, String devId)
			throws BusinessException {
		return false;
	}

	@Override
	public void unSubscribeZBDeviceDiscovery(String phoneId, String snCode)
			throws BusinessException {
	}

	@Override
	public void renameChannelPart(String devId, int channelIndex, String zbMac,
			String channelPartName) throws BusinessException {

	}

	@Override
	public ChannelInfo addChannelPart(String deviceId, String channelId, String channelPartName)
			throws BusinessException {
		return null;
	}

	@Override
	public void delChannelPart(String snCode, int index, String mac)
			throws BusinessException {

	}

	@Override
	public ChannelInfo searchPartChannel(String phoneId, String devSnCode)
			throws BusinessException {
		return null;
	}

	@Override
	public String getServerAddress(String addressType) throws BusinessException {

		return null;
	}

	@Override
	public boolean setOnceChannelPartPlan(String snCode, int index, String operation,
			String state) throws BusinessException {
		return false;
	}

	@Override
	public boolean switchZBDevice(String operation, String zbDeviceId, int optional,
			String devId) throws BusinessException {
		return false;
	}

	@Override
	public void addComment(String shareVideoId, String content, String replayCommentId)
			throws BusinessException {
	}

	@Override
	public List<CommentInfo> getComments(VideoShareInfo videoInfo,
			long commentId, int commentPageSize) throws BusinessException {
		return null;
	}

	@Override
	public VideoShareInfo getVideoShareDetail(VideoShareInfo videoShareInfo, int commentPageNo,
			int commentPageSize, String userName) throws BusinessException {
		return null;
	}

	/**
	 * Returns null for any page, video type or query condition.
	 */
	@Override
	public List<VideoShareInfo> getVideoShareInfos(int pageNo, int pageCount,
			VideoShareInfo.VideoType videoType[], VideoShareInfo.CategoryType categoryType,
			VideoShareInfo.QueryCondition queryCondition[]) throws BusinessException {
		return null;
	}

	@Override
	public int updatePrize(String sharedVideoId, int type) throws BusinessException {
		return 0;
	}

	@Override
	public Map<String, String> addVideoShare(VideoShareInfo videoShareInfo,
			long shareStartTime, long shareEndTime, String videoStartTime, String videoEndTime)
			throws BusinessException {
		return null;
	}

	@Override
	public void getVideoShowUrl(VideoShareInfo info) throws BusinessException {
	}

	@Override
	public void delShortVideo(String shareVideoId) throws BusinessException {
	}

	@Override
	public void updateShareCover(String shareVideoId, String imgType, String img64)
			throws BusinessException {
	}

	@Override
	public String isShowedToVideoSquare(String devSnCode, int index)
			throws BusinessException {
		return null;
	}

	@Override
	public String getChannelPartStatus(String mac, int index)
			throws BusinessException {
		return null;
	}

	/**
	 * Returns null for any month count and device list.
	 */
	@Override
	public List<PowerInfo> getMonthPowerConsumption(int number,
			List<String> deviceIds) throws BusinessException {
		return null;
	}

	@Override
	public PowerStatisticsInfo getPowerConsumption(List<String> deviceIds)
			throws BusinessException {
		return null;
	}

	@Override
	public int getPowerPercent(String devId, String index)
			throws BusinessException {
		return 0;
	}

	/**
	 * Returns zero for any device and channel.
	 */
	@Override
	public int getBreathingLightByDahua3(String devSnCode, String chnlId)
			throws BusinessException {
		return 0;
	}

	@Override
	public boolean setBreathingLightByDahua3(String devSnCode, String chnlId, int status)
			throws BusinessException {
		return false;
	}

	/**
	 * Builds ability flags from the menus granted to the logged-in roles. For each role it
	 * requests the role's menu table and sets an ability when one of four menu codes appears.
	 * Needs a prior successful login, because it reads tokenID and roleInfoList.
	 */
	@Override
	public LicenceInfo getLicence() throws BusinessException {

		// Only setters with true are called below, so an ability turned on by one role is never
		// turned off by a later role.
		LicenceInfo licenceInfo = new LicenceInfo();

		// Built once from the session token and reused for every role's request.
		String uriGetLicense = UriBuilder.getInstance().getLicenceUri(tokenID);

		// The same range, rows 1 through 1000, is sent for every role.
		BRMTreeGetMenu.RequestData.Range range = new BRMTreeGetMenu.RequestData.Range();
		range.from = 1;
		range.to = 1000;

		// Abilities are derived from the menu codes granted to each role
		for (AUoCAuthenticateLogin.ResponseData.RoleInfoElement role : roleInfoList) {
			// roleId arrives as a string and Integer.valueOf parses it, so a non-numeric id throws
			// NumberFormatException and ends the whole method.
			com.telberen.client.api.BRM.Tree.BRMTreeGetMenu.Response response = civilInterface.bRMTreeGetMenu(
					range, null, uriGetLicense, Integer.valueOf(role.roleId));
			
			
			// A role with no response is skipped, and the loop goes on to the remaining roles.
			if (response != null) {
				// Each of the four scans stops at its first match, and matching is exact string
				// equality on menuCode. For example, if role A's table has "902" and role B's has
				// "112", playback and POS abilities are set, while live and bitmap are not set by
				// this method.
				for (BRMTreeGetMenu.ResponseData.TableElement menuInfo : response.data.table) {
					if (menuInfo.menuCode.equals("901")) {
						licenceInfo.setLiveAbility(true);
						break;
					}
				}
				for (BRMTreeGetMenu.ResponseData.TableElement menuInfo : response.data.table) {
					if (menuInfo.menuCode.equals("902")) {
						licenceInfo.setPlaybackAbility(true);
						break;
					}
				}
				for (BRMTreeGetMenu.ResponseData.TableElement menuInfo : response.data.table) {
					if (menuInfo.menuCode.equals("903")) {
						licenceInfo.setBitmapAbility(true);
						break;
					}
				}
				for (BRMTreeGetMenu.ResponseData.TableElement menuInfo : response.data.table) {
					if (menuInfo.menuCode.equals("112")) {
						licenceInfo.setPosAbility(true);
						break;
					}
				}
			}
		
		}

		// Returned even when no role matched any code, so a non-null result does not mean any
		// ability is on.
		return licenceInfo;
	}

	/**
	 * Runs one paged POS query with the session token and maps each returned item into a
	 * PosMessageInfo. It returns null when the response, its data or its item list is missing.
	 */
	@Override
	public ArrayList<PosMessageInfo> searchPosMessage(String channelIds, String channelNames,
			String keyWords, String startTime, String endTime, int pageNum,
			int pageSize, int totalCount) throws BusinessException {
		// Stays null unless the response carries an item list.
		ArrayList<PosMessageInfo> posMessageList = null;

		// Token appended the same way as in login's second request.
		String uriSearchPosMsg = UriBuilder.getInstance().getPosQueryUri()
				+ "?Token=" + tokenID;

		// Numeric arguments become strings by concatenation, for example pageNum 2 becomes "2".
		// The argument order follows bRMPOSGetPosQuery's parameters, not this method's, so reorder
		// with care.
		com.telberen.client.api.BRM.POS.BRMPOSGetPosQuery.Response response = civilInterface.bRMPOSGetPosQuery(
				startTime, channelIds, keyWords, totalCount + "",
				pageNum + "", uriSearchPosMsg, pageSize + "", endTime, channelNames);

		if (response != null && response.data != null
				&& response.data.items != null) {
			// An item list that is present but empty gives an empty list, not null.
			posMessageList = new ArrayList<PosMessageInfo>();

			for ( com.telberen.client.api.BRM.POS.BRMPOSGetPosQuery.ResponseData.ItemsElement item : response.data.items) {
				PosMessageInfo posMessageInfo = new PosMessageInfo();

				posMessageInfo.setId(item.id);
				posMessageInfo.setDeviceCode(item.deviceCode);
				posMessageInfo.setDeviceName(item.deviceName);
				posMessageInfo.setUnitSeq(item.unitSeq);
				posMessageInfo.setChannelSeq(item.channelSeq);
				posMessageInfo.setChannelName(item.channelName);
				posMessageInfo.setReceiptCode(item.receiptCode);
				posMessageInfo.setQueueNumber(item.queueNumber);
				posMessageInfo.setPosTime(item.posTime);
				posMessageInfo.setReceiptTime(item.receiptTime);
				posMessageInfo.setReceiptDateStr(item.receiptDateStr);
				posMessageInfo.setReceiptTimeStr(item.receiptTimeStr);
				posMessageInfo.setReceiptCashier(item.receiptCashier);
				posMessageInfo.setReceiptInventory(item.receiptInventory);
				posMessageInfo.setReceiptQuantity(item.receiptQuantity);
				posMessageInfo.setReceiptAmount(item.receiptAmount);
				posMessageInfo.setReceiptPaid(item.receiptPaid);
				posMessageInfo.setReceiptChange(item.receiptChange);
				posMessageInfo.setMemo(item.memo);
				posMessageInfo.setStat(item.stat);

				// totalCount is a response-level value copied into every element, so any element
				// gives the total for the whole query.
				posMessageInfo.setTotalCount(response.data.totalCount);

				posMessageList.add(posMessageInfo);
			}

			// Both branches return posMessageList, which is null only when the guard above failed.
			return posMessageList;
		} else
			return posMessageList;
	}

	/**
	 * Looks up the encoder channels tied to one POS channel and returns each one as a '$'-joined
	 * string. The session token is not used here, so this lookup does not read login state.
	 */
	@Override
	public ArrayList<String> searchPosChans(String posChannelSeq, String posDeviceCode,
			String posUnitSeq, int timeOut) throws BusinessException {
		// Starts empty, but is turned into null below when nothing was added.
		ArrayList<String> mList = new ArrayList<String>();
		String uriGetPosChns = UriBuilder.getInstance().getPosChnsUri();
		BRMPOSGetPosEncChannels.Response response = civilInterface.bRMPOSGetPosEncChannels(uriGetPosChns,
				posChannelSeq, posDeviceCode, posUnitSeq);
		// Each entry: encDeviceCode$1$encUnitSeq$encChannelSeq$videoLocation
		if (response != null && response.data != null && response.data.encChannels != null) {
			// Example: encDeviceCode "D", encUnitSeq "0", encChannelSeq "3" and videoLocation "L"
			// give "D$1$0$3$L".
			for (int i = 0; i < response.data.encChannels.size(); i++) {
				String str = response.data.encChannels.get(i).encDeviceCode + "$1$"
						+ response.data.encChannels.get(i).encUnitSeq + "$"
						+ response.data.encChannels.get(i).encChannelSeq;
				// videoLocation belongs to the whole response, so every entry ends with the same
				// suffix.
				str = str + "$" + response.data.videoLocation;
				mList.add(str);
			}
		}
		// A missing response, missing data or zero channels all give null rather than an empty
		// list, so callers need to check only for null.
		if (response == null || response.data == null || mList == null
				|| mList.size() <= 0) {
			mList = null;
		}
		return mList;
	}

}
