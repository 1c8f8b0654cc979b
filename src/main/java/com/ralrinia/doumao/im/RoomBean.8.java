package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

/**
 * This class holds no state of its own. It only groups the payload types for room messages.
 */
public class RoomBean {

	/**
	 * This is a chat text message. _signList holds a single UserPic and signList holds a list of
	 * SignList. They are separate fields with separate accessors, and Join, Gift, GameText and
	 * GuardText use the same _signList naming.
	 */
	public static class Text {
		private UserPic _signList; // 背景图
		private String userName;
		private String userId;
		private String userLevelColor;
		private String isWxGuan; // 是否关注
		/**
		 * isYin is an int here and in Join, Gift, SendToBean and GameText, but a String in User,
		 * GuardText and PackText. Copying it between these classes needs a conversion.
		 */
		private int isYin;
		private String sendText;

		/**
		 * The recipient uses the nested User type, whose getUserId filters out "0", while this
		 * class's own getUserId does not.
		 */
		private User sendTo;

		public void setIsWxGuan(String isWxGuan) {
			this.isWxGuan = isWxGuan;
		}

		public String getIsWxGuan() {
			return isWxGuan;
		}

		private List<SignList> signList;

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		/**
		 * This is the recipient of a Text. Its isYin is a String, while the enclosing Text stores
		 * an int.
		 */
		public static class User {
			private String userId;
			private String isYin;
			private String userName;
			private String userLevelColor;

			/**
			 * Null, empty and the exact string "0" all come back as "", so callers cannot tell a
			 * missing id from a zero one. Any other string, including "00", is returned unchanged.
			 */
			public String getUserId() {
				if (StringUtils.isEmpty(userId) || userId.equals("0")) {
					return "";
				}
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getIsYin() {
				return isYin;
			}

			public void setIsYin(String isYin) {
				this.isYin = isYin;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public String getUserLevelColor() {
				return userLevelColor;
			}

			public void setUserLevelColor(String userLevelColor) {
				this.userLevelColor = userLevelColor;
			}
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		/**
		 * This returns the stored value as is, unlike User.getUserId: null and "0" pass through
		 * unfiltered.
		 */
		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getIsYin() {
			return isYin;
		}

		public void setIsYin(int isYin) {
			this.isYin = isYin;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		public String getSendText() {
			return sendText;
		}

		public void setSendText(String sendText) {
			this.sendText = sendText;
		}

		public User getSendTo() {
			return sendTo;
		}

		public void setSendTo(User sendTo) {
			this.sendTo = sendTo;
		}
	}

	// 系统公告,系统消息
	public static class Sys {
		private String sendContent;
		private String sendColor;

		/**
		 * This is a public field with no getter or setter, unlike the rest of this class, so it is
		 * read and written directly. It is a primitive, so it reads as 0 when never set.
		 */
		public int type;

		public String getSendColor() {
			return sendColor;
		}

		public void setSendColor(String sendColor) {
			this.sendColor = sendColor;
		}

		public String getSendContent() {
			return sendContent;
		}

		public void setSendContent(String sendContent) {
			this.sendContent = sendContent;
		}
	}

	/**
	 * This holds one user's display fields together with the mount media (carBase*) and guard
	 * media (guardBase*) for a Join message. The media times are kept as Strings.
	 */
	public static class Join {
		private UserPic _signList;
		private String isSuper;
		private String userId;
		private int isYin;
		private String userName;
		private String userLevelColor;
		/**
		 * This is a primitive, so an unset value reads as 0, just like an explicit 0. The same
		 * holds for isTeamMvp and isYin in this class.
		 */
		private int isVip;
		private String userImg;
		private String carBaseMusic;
		private String carBaseCartoon;
		private String carBaseCartoonTime;
		private String guardBaseMusic;
		private String guardBasetoon;
		private String guardBasetoonTime;
		private String isGuan;
		private String isWxGuan;
		private String carBaseImgUrl; // 坐骑图片
		private String carBaseName; // 坐骑名称
		// 特邀（0：非特邀 1：特邀）
		private int isTeamMvp;

		public int getIsTeamMvp() {
			return isTeamMvp;
		}

		public void setIsTeamMvp(int isTeamMvp) {
			this.isTeamMvp = isTeamMvp;
		}

		public void setIsWxGuan(String isWxGuan) {
			this.isWxGuan = isWxGuan;
		}

		public String getIsWxGuan() {
			return isWxGuan;
		}

		public String getCarBaseImgUrl() {
			return carBaseImgUrl;
		}

		public void setCarBaseImgUrl(String carBaseImgUrl) {
			this.carBaseImgUrl = carBaseImgUrl;
		}

		private List<SignList> signList;

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		public String getIsGuan() {
			return isGuan;
		}

		public void setIsGuan(String isGuan) {
			this.isGuan = isGuan;
		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public int getIsVip() {
			return isVip;
		}

		public void setIsVip(int isVip) {
			this.isVip = isVip;
		}

		public String getGuardBaseMusic() {
			return guardBaseMusic;
		}

		public void setGuardBaseMusic(String aristocracymusic) {
			this.guardBaseMusic = aristocracymusic;
		}

		public String getGuardBasetoon() {
			return guardBasetoon;
		}

		public void setGuardBasetoon(String aristocracytoon) {
			this.guardBasetoon = aristocracytoon;
		}

		public String getGuardBasetoonTime() {
			return guardBasetoonTime;
		}

		public void setGuardBasetoonTime(String aristocracytoonTime) {
			this.guardBasetoonTime = aristocracytoonTime;
		}

		public String getCarBaseName() {
			return carBaseName;
		}

		public void setCarBaseName(String riderBaseName) {
			this.carBaseName = riderBaseName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getIsYin() {
			return isYin;
		}

		public void setIsYin(int isYin) {
			this.isYin = isYin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public String getIsSuper() {
			return isSuper;
		}

		public void setIsSuper(String isSuper) {
			this.isSuper = isSuper;
		}

		public String getCarBaseMusic() {
			return carBaseMusic;
		}

		public void setCarBaseMusic(String riderBaseMusic) {
			this.carBaseMusic = riderBaseMusic;
		}

		public String getCarBaseCartoon() {
			return carBaseCartoon;
		}

		public void setCarBaseCartoon(String riderBaseCartoon) {
			this.carBaseCartoon = riderBaseCartoon;
		}

		public String getCarBaseCartoonTime() {
			return carBaseCartoonTime;
		}

		public void setCarBaseCartoonTime(String riderBaseCartoonTime) {
			this.carBaseCartoonTime = riderBaseCartoonTime;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

	}

	/**
	 * This is a non-static inner class, so creating it with new needs an enclosing RoomBean
	 * instance. In the same way, GiftListBean and SendToBean each need a Gift instance.
	 */
	public class Gift {
		private String userName;
		private String userId;
		private String userLevelColor;
		private int isYin;
		private GiftListBean giftList;
		private SendToBean sendTo;
		/**
		 * This total is a long here but an int in GuardText, so a value copied from a Gift into a
		 * GuardText can overflow past Integer.MAX_VALUE.
		 */
		private long totalZuan;
		private String userImg;
		private UserPic _signList;

		/**
		 * This never returns null, because a missing image comes back as "". Callers can call
		 * string methods on the result without a null check.
		 */
		public String getUserImg() {
			if (StringUtils.isEmpty(userImg)) {
				return "";
			}
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getIsYin() {
			return isYin;
		}

		public void setIsYin(int isYin) {
			this.isYin = isYin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public GiftListBean getGiftList() {
			return giftList;
		}

		public void setGiftList(GiftListBean giftList) {
			this.giftList = giftList;
		}

		public SendToBean getSendTo() {
			return sendTo;
		}

		public void setSendTo(SendToBean sendTo) {
			this.sendTo = sendTo;
		}

		public long getTotalZuan() {
			return totalZuan;
		}

		public void setTotalZuan(long totalZuan) {
			this.totalZuan = totalZuan;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		public class GiftListBean {
			/**
			 * The count is an int here but a String in GaneGift, so moving it between the two
			 * needs parsing.
			 */
			private int giftCount;
			private String giftId;
			private String giftName;
			private String giftImgUrl;
			private String giftImgDongUrl;
			private String giftCartoon;
			/**
			 * This time is an int here, while the cartoon and toon time fields in Join, Guard and
			 * RedPack are Strings.
			 */
			private int giftCartoonTime;
			private String giftCartoonMusic;

			public String getGiftId() {
				return giftId;
			}

			public void setGiftId(String giftId) {
				this.giftId = giftId;
			}

			public String getGiftName() {
				return giftName;
			}

			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}

			public String getGiftImgUrl() {
				return giftImgUrl;
			}

			public void setGiftImgUrl(String giftImgUrl) {
				this.giftImgUrl = giftImgUrl;
			}

			public String getGiftImgDongUrl() {
				return giftImgDongUrl;
			}

			public void setGiftImgDongUrl(String giftImgDongUrl) {
				this.giftImgDongUrl = giftImgDongUrl;
			}

			public String getGiftCartoon() {
				return giftCartoon;
			}

			public void setGiftCartoon(String giftCartoon) {
				this.giftCartoon = giftCartoon;
			}

			public int getGiftCartoonTime() {
				return giftCartoonTime;
			}

			public void setGiftCartoonTime(int giftCartoonTime) {
				this.giftCartoonTime = giftCartoonTime;
			}

			public String getGiftCartoonMusic() {
				return giftCartoonMusic;
			}

			public void setGiftCartoonMusic(String giftCartoonMusic) {
				this.giftCartoonMusic = giftCartoonMusic;
			}

			public int getGiftCount() {
				return giftCount;
			}

			public void setGiftCount(int giftCount) {
				this.giftCount = giftCount;
			}

		}

		public class SendToBean {
			/**
			 * 是否主播关系位 (0没关系,1有关系)
			 */
			private int isAnchorSelf;
			private String userName;
			private String userId;
			private String userLevelColor;
			private int isYin;

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public int getIsYin() {
				return isYin;
			}

			public void setIsYin(int isYin) {
				this.isYin = isYin;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			/**
			 * Unlike the other colour getters in this file, this one normalises its value. Null or
			 * empty gives white, and any other result starts with "#". The field is copied into a
			 * local and never written back, so the setter's raw value is kept and repeated calls
			 * return the same string.
			 */
			public String getUserLevelColor() {
				String userLevelColor = this.userLevelColor;
				// StringUtils.isEmpty treats null and "" the same way, so a missing colour never
				// reaches the length check.
				if (StringUtils.isEmpty(userLevelColor)) {
					return "#ffffff";
				}
				// Only a length of exactly 3 is expanded. Values such as "ff8800" or "#f80" skip
				// this step and only go through the prefix check. For example, "f80" becomes
				// "ff8800" here and "#ff8800" after the next step.
				if (userLevelColor.length() == 3) {
					// expand shorthand hex, e.g. "f80" -> "ff8800"
					char red = userLevelColor.charAt(0);
					char green = userLevelColor.charAt(1);
					char blue = userLevelColor.charAt(2);
					userLevelColor = "" + red + red + green + green + blue + blue;
				}
				// This runs after the expansion, so a shorthand value gets exactly one "#". A
				// value that already starts with "#" is returned as is, for example "#ff8800"
				// stays "#ff8800".
				if (!userLevelColor.startsWith("#")) {
					userLevelColor = "#" + userLevelColor;
				}
				return userLevelColor;
			}

			public void setUserLevelColor(String userLevelColor) {
				this.userLevelColor = userLevelColor;
			}

			public int getIsAnchorSelf() {
				return isAnchorSelf;
			}

			public void setIsAnchorSelf(int isAnchorSelf) {
				this.isAnchorSelf = isAnchorSelf;
			}
		}
	}

	// 游戏
	public static class GameText {
		private UserPic _signList;
		private String userId;
		private int isYin;
		private String userName;
		private String userLevelColor;
		private Game gameOne;
		/**
		 * Elements are of the inner GaneGift type, so each element created with new needs an
		 * enclosing GameText.
		 */
		private List<GaneGift> giftList;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getIsYin() {
			return isYin;
		}

		public void setIsYin(int isYin) {
			this.isYin = isYin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		/**
		 * This is not static, unlike GameText, so an instance built with new needs an enclosing
		 * GameText. The same holds for GaneGift, and for Guard and Anchor inside GuardText.
		 */
		public class Game {
			private String gameBaseId;
			private String gameName;
			private String gameListId;
			private String gameListName;
			private String gameListActive;
			private String gameListSmallImg;

			public String getGameBaseId() {
				return gameBaseId;
			}

			public void setGameBaseId(String gameBaseId) {
				this.gameBaseId = gameBaseId;
			}

			public String getGameName() {
				return gameName;
			}

			public void setGameName(String gameName) {
				this.gameName = gameName;
			}

			public String getGameListId() {
				return gameListId;
			}

			public void setGameListId(String gameListId) {
				this.gameListId = gameListId;
			}

			public String getGameListName() {
				return gameListName;
			}

			public void setGameListName(String gameListName) {
				this.gameListName = gameListName;
			}

			public String getGameListActive() {
				return gameListActive;
			}

			public void setGameListActive(String gameListActive) {
				this.gameListActive = gameListActive;
			}

			public String getGameListSmallImg() {
				return gameListSmallImg;
			}

			public void setGameListSmallImg(String gameListSmallImg) {
				this.gameListSmallImg = gameListSmallImg;
			}
		}

		public Game getGameOne() {
			return gameOne;
		}

		public void setGameOne(Game gameOne) {
			this.gameOne = gameOne;
		}

		public class GaneGift {
			private String giftName;
			private String giftId;
			private String giftImgUrl;
			private String giftCount;

			public String getGiftId() {
				return giftId;
			}

			public void setGiftId(String giftId) {
				this.giftId = giftId;
			}

			public String getGiftName() {
				return giftName;
			}

			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}

			public String getGiftImgUrl() {
				return giftImgUrl;
			}

			public void setGiftImgUrl(String giftImgUrl) {
				this.giftImgUrl = giftImgUrl;
			}

			public String getGiftCount() {
				return giftCount;
			}

			public void setGiftCount(String giftCount) {
				this.giftCount = giftCount;
			}
		}

		public List<GaneGift> getGiftList() {
			return giftList;
		}

		public void setGiftList(List<GaneGift> giftList) {
			this.giftList = giftList;
		}
	}

	public static class GuardText {
		/**
		 * This holds a single UserPic plus a SignList list, together with the nested Anchor and
		 * Guard objects. Any of these can be null when not set.
		 */
		private UserPic _signList;
		private Anchor anchorOne;
		private String userId;
		private String isYin;
		private String userName;
		private String userLevelColor;
		private Guard guardContent;
		private String userImg;
		private String sendColor;
		private List<SignList> signList;
		/**
		 * This is an int here, while Gift stores the same total as a long.
		 */
		private int totalZuan;

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public Anchor getAnchorOne() {
			return anchorOne;
		}

		public void setAnchorOne(Anchor anchorOne) {
			this.anchorOne = anchorOne;
		}

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		public Guard getGuardContent() {
			return guardContent;
		}

		public void setGuardContent(Guard guardContent) {
			this.guardContent = guardContent;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getIsYin() {
			return isYin;
		}

		public void setIsYin(String isYin) {
			this.isYin = isYin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		public String getSendColor() {
			return sendColor;
		}

		public void setSendColor(String sendColor) {
			this.sendColor = sendColor;
		}

		public int getTotalZuan() {
			return totalZuan;
		}

		public void setTotalZuan(int totalZuan) {
			this.totalZuan = totalZuan;
		}

		public class Guard {
			private String guardBaseId; // 守护等级
			private String guardBaseName; // 贵族等级名
			private String guardBaseKaitoon; // 贵族开通动图
			private String guardBaseKaiMusic; // 贵族开通音乐
			private String guardBaseKaitoonTime; // 贵族开通动图时间

			public String getGuardBaseId() {
				return guardBaseId;
			}

			public void setGuardBaseId(String guardBaseId) {
				this.guardBaseId = guardBaseId;
			}

			public String getGuardBaseName() {
				return guardBaseName;
			}

			public void setGuardBaseName(String guardBaseName) {
				this.guardBaseName = guardBaseName;
			}

			public String getGuardBaseKaitoon() {
				return guardBaseKaitoon;
			}

			public void setGuardBaseKaitoon(String guardBaseKaitoon) {
				this.guardBaseKaitoon = guardBaseKaitoon;
			}

			public String getGuardBaseKaiMusic() {
				return guardBaseKaiMusic;
			}

			public void setGuardBaseKaiMusic(String guardBaseKaiMusic) {
				this.guardBaseKaiMusic = guardBaseKaiMusic;
			}

			public String getGuardBaseKaitoonTime() {
				return guardBaseKaitoonTime;
			}

			public void setGuardBaseKaitoonTime(String guardBaseKaitoonTime) {
				this.guardBaseKaitoonTime = guardBaseKaitoonTime;
			}

		}

		public class Anchor {
			private String userId;
			private String userName;
			private String liveRtmpUrl;

			public void setLiveRtmpUrl(String liveRtmpUrl) {
				this.liveRtmpUrl = liveRtmpUrl;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getLiveRtmpUrl() {
				return liveRtmpUrl;
			}

			public String getUserName() {
				return userName;
			}

			public String getUserId() {
				return userId;
			}

		}

	}

	// 红包
	public static class PackText {
		private UserPic _signList;
		private String isYin;
		private String userName;
		private String userId;
		private String userLevelColor;
		private String userRedpackId;
		private String sendColor;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getIsYin() {
			return isYin;
		}

		public void setIsYin(String isYin) {
			this.isYin = isYin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserLevelColor() {
			return userLevelColor;
		}

		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}

		public String getSendColor() {
			return sendColor;
		}

		public void setSendColor(String sendColor) {
			this.sendColor = sendColor;
		}

		public String getUserRedpackId() {
			return userRedpackId;
		}

		public void setUserRedpackId(String userRedpackId) {
			this.userRedpackId = userRedpackId;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		/**
		 * This is not static, so creating it with new needs an enclosing PackText instance.
		 */
		public class RedPack {
			private String redpackId;
			private String redpackName;
			private String redpackImgUrl;
			private String redpackImgDongUrl;
			private String redpackCartoon;
			private String redpackCartoonTime;
			private String redpackCartoonMusic;

			public String getRedpackId() {
				return redpackId;
			}

			public void setRedpackId(String redpackId) {
				this.redpackId = redpackId;
			}

			public String getRedpackName() {
				return redpackName;
			}

			public void setRedpackName(String redpackName) {
				this.redpackName = redpackName;
			}

			public String getRedpackImgUrl() {
				return redpackImgUrl;
			}

			public void setRedpackImgUrl(String redpackImgUrl) {
				this.redpackImgUrl = redpackImgUrl;
			}

			public String getRedpackImgDongUrl() {
				return redpackImgDongUrl;
			}

			public void setRedpackImgDongUrl(String redpackImgDongUrl) {
				this.redpackImgDongUrl = redpackImgDongUrl;
			}

			public String getRedpackCartoon() {
				return redpackCartoon;
			}

			public void setRedpackCartoon(String redpackCartoon) {
				this.redpackCartoon = redpackCartoon;
			}

			public String getRedpackCartoonTime() {
				return redpackCartoonTime;
			}

			public void setRedpackCartoonTime(String redpackCartoonTime) {
				this.redpackCartoonTime = redpackCartoonTime;
			}

			public String getRedpackCartoonMusic() {
				return redpackCartoonMusic;
			}

			public void setRedpackCartoonMusic(String redpackCartoonMusic) {
				this.redpackCartoonMusic = redpackCartoonMusic;
			}
		}

	}

	/**
	 * This holds only the red packet id and colour, with no user fields, unlike PackText.
	 */
	public static class PackOutText {
		private String userRedpackId;
		private String sendColor;

		public String getSendColor() {
			return sendColor;
		}

		public void setSendColor(String sendColor) {
			this.sendColor = sendColor;
		}

		public String getUserRedpackId() {
			return userRedpackId;
		}

		public void setUserRedpackId(String userRedpackId) {
			this.userRedpackId = userRedpackId;
		}
	}
}
