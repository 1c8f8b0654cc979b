/*
 * Converts room chat messages between numeric type codes, JSON payloads and typed bean objects. On
 * the receiving side, parseData reads the superclass's type code, picks a bean class for it and
 * stores the result in data. Most beans are mapped from the payload's whole JSON text; a few are
 * built from one nested field or filled in by hand. On the sending side, setData keeps the given
 * object in data and a JSONObject built from its Gson JSON in jsData, which packData returns. The
 * paoType given at construction is copied onto the runway beans, so it must be supplied before
 * parseData runs.
 */
package com.ralrinia.doumao.im;

import com.yb.game.bean.BetInfo;
import com.yb.game.bean.BetResult;
import com.yb.game.bean.BigStomachKing;
import com.yb.game.bean.RabbitData;
import com.yb.game.wlegend.WLMatchInfo;
import com.yb.game.zombies.ZBossBeat;
import com.yb.game.zombies.ZBossBoxDanmu;
import com.yb.game.zombies.ZBossDanmu;
import com.yb.game.zombies.ZBossDie;
import com.yb.game.zombies.ZBossRank;
import com.yb.game.zombies.ZBossReset;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.net.JSONUtils;

/**
 * An attachment for a room message: the type code from the superclass decides which bean data
 * holds, and setData or parseData must run before getData or packData return anything other than
 * null.
 */
public class RoomMsgAttachment extends CustomAttachment {

	/**
	 * Holds either the object passed to setData or the bean parseData built for the current type,
	 * so its runtime class depends on type and callers cast it by checking the code first.
	 */
	private Object data;//数据
	/**
	 * The outgoing JSON form of data, assigned only by setData; it stays null until setData gets a
	 * non-null object, and parseData never touches it.
	 */
	private JSONObject jsData;

	/**
	 * Wire type codes matched by the switch in parseData. Each value must stay distinct because
	 * duplicate case labels do not compile, and they are not declared in numeric order, so check
	 * the whole list before picking a new code.
	 */
	public static final int join = 1;
	public static final int Text = 2;
	public static final int gift = 3;
	public static final int Notice = 4;
	public static final int GameText = 5;
	public static final int GuardText = 6;
	public static final int Recommend = 9;
	public static final int GiftPao = 12;
	public static final int GamePao = 11;
	public static final int RedPackPao = 13;
	public static final int PkPao = 14;
	public static final int GuardPao = 15;
	public static final int ActivityPao = 16;
	public static final int PKResultPao = 17;
	public static final int PKReline = 20;
	public static final int PKChange = 21;
	public static final int PKResult = 22;
	public static final int PKOver = 23;
	public static final int PKApply = 24;
	public static final int PKRefause = 25;
	public static final int PKAgree = 26;
	public static final int PKReceive = 27;
	public static final int AnchorExp = 28;
	public static final int PKoffline = 29;
	public static final int HeadRefresh = 31;
	public static final int HeadChange = 32;
	public static final int WeekAnchorNo1 = 33;
	public static final int HEAD_RESULT = 34; // 贡献榜结果
	public static final int fansInto = 150;
	public static final int fansExit = 151;
	public static final int FansUp = 152;
	public static final int LiveRank = 42;
	public static final int LiveStatusChange = 51;
	public static final int PackText = 201;
	public static final int PackOutText = 202;
	public static final int OpenRedPack = 203;
	public static final int Noble = 204;
	public static final int Danmu = 41;
	public static final int DWDanmu = 44;
	public static final int Focus = 91;
	public static final int FengJin = 61;
	public static final int JieFengJin = 62;
	public static final int Task = 81;
	public static final int FengBo = 63;
	public static final int TiRen = 64;
	public static final int Mute = 65;
	public static final int MuteCancle = 66;
	public static final int ManagerSet = 67;
	public static final int ManagerCancle = 68;
	public static final int CancelTren = 69;
	public static final int MuteEnd = 70;
	public static final int PKBlackIn = 71;
	public static final int PkBlackOut = 72;
	public static final int UserLevelPao = 140;
	public static final int UserLevelUp = 120;
	public static final int WeekAnchor = 130;
	public static final int YearDanmu = 985;
	public static final int YearResult = 986;
	public static final int YearHaiReport = 987;
	public static final int YearAnchor = 988;//主播拉票结果
	public static final int YearFamily = 989;//家族拉票结果
	public static final int YearBigPersion = 990;//疯狂点赞结果
	public static final int YearHaiStart = 991;//海外开拉
	public static final int YearPersionUp = 992;//个人拉票上新
	public static final int YearFamilyUp = 993;//家族拉票上新
	public static final int YearActEnd = 994;//周年web活动结束
	public static final int YearHaiChange = 995;//海外开拉投票变化
	public static final int YearPersionChange = 996;//个人投票变化
	public static final int YearFamilyChange = 997;//家族投票变化
	public static final int YearTeams = 998;//队伍上新
	public static final int YearBox = 999;//宝箱地图结果
	public static final int YearActGame = 1000;//周年直播互动抢红包
	public static final int YearActGamePao = 1001;//周年游戏红包跑道
	public static final int YearActStart = 1002;//周年直播活动开始
	public static final int YearActvityEnd = 1003;//周年直播活动结束
	public static final int YearActRankPao = 1004;//周年首充排行完成
	public static final int YearActRankUp = 1005;//周年首充排行上新
	public static final int YearActivityGame = 1006;//周年活动游戏
	public static final int KOI = 1007;//血染的风采活动开始
	public static final int Wish = 1314;//许愿
	public static final int HourRank = 2401; //时时榜单
	public static final int QIXI = 2402; //七夕弹幕
	public static final int WishDanmu = 2403; //许愿弹幕
	public static final int DANMU520 = 2405; //520消息
	public static final int ZhongQiu = 2406;//中秋消息
	public static final int QRJDanmu = 2407;//情人节弹幕
	public static final int BlessingBag = 2408;//福袋
	public static final int LoverDanmu = 3100;
	public static final int LoverStart = 3101;
	public static final int ZNStart = 1100; // 周年庆开始
	public static final int ZNEnd = 1101; // 周年庆结束
	public static final int ZNDanmu = 1102; // 周年庆刷弹幕
	public static final int ZNRank = 1103; // 周年庆血量规则
	public static final int ZNFinsh = 1104; // 周年庆获胜了
	public static final int BoxGift = 301;// 宝箱礼物
	public static final int BOSSBEAT = 302; // 红包打boss
	public static final int BOSSDie = 303; // boss挂了
	public static final int BOSSReset = 304; // boss重置
	public static final int BOSSRank = 305; // 榜单
	public static final int BOSSDanmu = 306; // 僵尸弹幕
	public static final int BOSSBoxDanmu = 307; // 宝箱弹幕
	public static final int LuckyBox = 601;// 获得宝箱海报
	public static final int TopRedPackGet = 223;// 获得红包
	public static final int TOPREDPACK = 222;// 发布红包
	public static final int AllMute = 110;// 全场禁言
	public static final int AllMuteCencel = 111;// 全场禁言取消
	public static final int AnchorLevelUp = 121;// 主播升级
	public static final int BigGameGift = 170;// 周三
	public static final int BigGiftPao = 160;// 超级礼物跑道
	public static final int WLMatch = 412;//组队信息
	public static final int WLResult = 413;//结果
	public static final int BigStomachKingRabiit = 400;//兔子出现
	public static final int BigStomachKing = 401;
	public static final int WLDanmu = 414;//王者荣耀弹幕
	public static final int YXcdm = 777;//游戏猜答案
	public static final int Act = 707;//一些活动，用的cyType
	/**
	 * BetInfo, BetResult and BigStomachKing are int constants that share their names with imported
	 * classes; Java reads the name as this int in expression position, such as a case label, and
	 * as the class in type position, such as BetInfo.class or a declaration.
	 */
	public static final int BetInfo = 851; //扣除芒果币
	public static final int BetResult = 852; //结果
	public static final int LeaderInvitesUsers= 901;//队长邀请玩家进入队伍
	public static final int UserApplyTeam= 902;//玩家申请组队
	public static final int UserRefusedApply= 903;//队长同意玩家入队时回调 这里会强制关闭弹框
	public static final int LeaderRefusedApply= 904;//队长同意玩家入队时回调 这里会强制关闭弹框
	public static final int UserIntoTeam= 905;//玩家入队
	public static final int UserEixtTeam= 906;//玩家退出组队频道
	public static final int LeaderKickUser= 907;//队长提出玩家
	public static final int LeaderDissolutionTeam= 908;//队长解散队伍
	public static final int TeamPkBegin= 911;//组队pk开始
	public static final int TeamPkCnvassing= 912;//组队pk拉票
	public static final int TeamPkPunishment= 913;//组队pk惩罚
	public static final int TeamPkEnd= 914;//组队pk结束
	public static final int TeamPkGift= 915;//组队pk礼物
	public static final int TeamPkReLine= 916;//组队pk重连
	public static final int TeamPkEnd1= 917;//组队结束推送
	public static final int TeamPkPrepare= 918;//组队pk准备
	public static final int TeamPkOffline= 919;//组队pk下线

	/**
	 * With this constructor paoType keeps the int default of 0, so any runway bean that parseData
	 * builds gets a runway type of 0.
	 */
	public RoomMsgAttachment(int type) {
		super(type);
	}

	/**
	 * Runway sub-type copied onto runway beans in parseData; it is set only by the two-argument
	 * constructor and is not part of the JSON payload.
	 */
	private int paoType;

	/**
	 * Use this form for runway codes such as GiftPao, GamePao or BigGiftPao, whose beans need a
	 * runway sub-type that the payload itself does not carry.
	 */
	public RoomMsgAttachment(int type, int pao) {
		super(type);
		paoType = pao;
	}

	/**
	 * Prepares the attachment for sending: data keeps the original object, and jsData gets a
	 * JSONObject parsed from that object's Gson JSON text, which packData then hands back.
	 */
	public void setData(Object obj) {
		data = obj;
		try {
			// A null argument sets data to null but leaves jsData as it was, so packData keeps
			// returning the JSON from any earlier non-null call.
			if (obj != null) jsData = new JSONObject(JSONUtils.GSON().toJson(obj));
		} catch (JSONException e) {
			// If the Gson text cannot be parsed into a JSONObject, the trace is printed and jsData
			// keeps its previous value while data already holds the new object.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored object uncast; the caller picks the cast from the type code, for example
	 * RoomBean.Gift for gift (3).
	 */
	public Object getData() {
		return data;
	}

	@Override
	protected void parseData(JSONObject jsonData) {
		// With no payload nothing is parsed, and data keeps whatever it held before.
		if (jsonData == null) return;

		// There is no default branch: a code with no matching case leaves data unchanged. Several
		// labels fall through to one shared bean, so add new cases with a break.
		switch (type) {
			case join://1,	进场
				// Most cases follow this pattern: the JSONObject is turned back into text and
				// JSONUtils.getClass maps that whole text onto the bean class chosen for the code.
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Join.class);
				break;
			case Text://2,  普通弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Text.class);
				break;
			case gift://3, 普通礼物
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Gift.class);
				break;
			case Notice://4, 通知消息
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Sys.class);
				break;
			case GameText://5, 游戏消息文字
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.GameText.class);
				break;
			case GuardText://6
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.GuardText.class);
				break;
			case Recommend://9, 推荐房间
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Recommend.class);
				break;
			case Danmu://41 抽奖弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Danmu.class);
				break;
			case DWDanmu://44 大屏弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.DwDanmu.class);
				break;
			case LiveRank://42 周星榜, 本场榜
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LiveRank.class);
				break;
			case LiveStatusChange://51, 主播状态切换
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LiveStatusChange.class);
				break;
			// Runway codes map the payload and then stamp the constructor's paoType onto the bean.
			// For example, new RoomMsgAttachment(GiftPao, 3) gives a RoomBean.GiftPao whose
			// paoType is 3, while the one-argument constructor would give 0.
			case GiftPao://12礼物
				RoomBean.GiftPao giftPao = JSONUtils.getClass(jsonData.toString(), RoomBean.GiftPao.class);
				giftPao.setPaoType(paoType);
				data = giftPao;
				break;
			case UserLevelPao://140 用户升级
				RoomBean.UserLevelPao userPao = JSONUtils.getClass(jsonData.toString(), RoomBean.UserLevelPao.class);
				userPao.setPaoType(paoType);
				data = userPao;
				break;
			case GamePao://11游戏
				RoomBean.GamePao gamePao = JSONUtils.getClass(jsonData.toString(), RoomBean.GamePao.class);
				gamePao.setPaoType(paoType);
				data = gamePao;
				break;
			case RedPackPao://13,红包
				RoomBean.RedPackPao redPao = JSONUtils.getClass(jsonData.toString(), RoomBean.RedPackPao.class);
				redPao.setPaoType(paoType);
				data = redPao;
				break;
			case PkPao://14
				RoomBean.PkPao pkPao = JSONUtils.getClass(jsonData.toString(), RoomBean.PkPao.class);
				pkPao.setPaoType(paoType);
				data = pkPao;
				break;
			case GuardPao://15
				RoomBean.GuardPao guardPao = JSONUtils.getClass(jsonData.toString(), RoomBean.GuardPao.class);
				guardPao.setPaoType(paoType);
				data = guardPao;
				break;
			case ActivityPao://16,活动跑道
				RoomBean.ActivityPao activityPao = JSONUtils.getClass(jsonData.toString(), RoomBean.ActivityPao.class);
				activityPao.setPaoType(paoType);
				data = activityPao;
				break;
			case PKResultPao://17,pk结果
				RoomBean.PKResultPao res = JSONUtils.getClass(jsonData.toString(), RoomBean.PKResultPao.class);
				res.setPaoType(paoType);
				data = res;
				break;
			case FengJin: // 61 封禁
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.FengJin.class);
				break;
			case JieFengJin: // 62
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.JieFengJin.class);
				break;
			case FengBo: // 63
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.FengBo.class);
				break;
			case TiRen: // 64
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TiRen.class);
				break;
			case Mute: // 65
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Mute.class);
				break;
			case MuteCancle: // 66
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.MuteCancle.class);
				break;
			case ManagerSet: // 67
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.ManagerSet.class);
				break;
			case ManagerCancle: // 68
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.ManagerCancle.class);
				break;
			case CancelTren: // 69
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.CancelTren.class);
				break;
			case MuteEnd: // 70
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.MuteEnd.class);
				break;
			case PKBlackIn: // 71
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKBlackIn.class);
				break;
			case PkBlackOut: //72
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PkBlackOut.class);
				break;
			case PKReline://20
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKReline.class);
				break;
			case PKChange://21
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKChange.class);
				break;
			case PKResult://22
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKResult.class);
				break;
			case PKOver://23
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKOver.class);
				break;
			case PKApply://24
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKApply.class);
				break;
			case PKRefause://25
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKRefause.class);
				break;
			case PKAgree://26
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKAgree.class);
				break;
			case PKReceive://27
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKReceive.class);
				break;
			case AnchorExp://28
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.AnchorExp.class);
				break;
			case PKoffline://29
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PKoffline.class);
				break;
			case HeadChange: // 32
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.HeadChange.class);
				break;
			case HeadRefresh: // 31
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.HeadRefresh.class);
				break;
			case WeekAnchorNo1: // 33
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.WeekAnchorNo1.class);
				break;
			case HEAD_RESULT: // 34
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.HeadResult.class);
				break;
			case fansInto: // 150
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.FansInto.class);
				break;
			case fansExit: // 151
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.FansEixt.class);
				break;
			case FansUp: // 152
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.FansUp.class);
				break;
			case PackText: // 201
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PackText.class);
				break;
			case PackOutText: // 202
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.PackOutText.class);
				break;
			case OpenRedPack: // OpenRedPack = 203;
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.OpenRedPack.class);
				break;
			case Noble: // Noble = 204;
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Noble.class);
				break;
			case WeekAnchor: // 130
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.WeekAnchor.class);
				break;
			case UserLevelUp: // 120
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.UserLevelUp.class);
				break;
			case AnchorLevelUp: // 121
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.AnchorLevelUp.class);
				break;
			case AllMute: // 110
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.AllMute.class);
				break;
			case AllMuteCencel: // 111
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.AllMuteCencel.class);
				break;
			case Task: // 81
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Task.class);
				break;
			case Focus: // 91
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Focus.class);
				break;
			case TopRedPackGet: // 223获得红包
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TopRedPackGet.class);
				break;
			case TOPREDPACK: // 222发布红包
				// Unlike most codes, the bean is mapped from the string value of the payload's
				// nested "redPack" field, not from the whole payload.
				data = JSONUtils.getClass(JSONUtils.getJStr(jsonData, "redPack"), RoomBean.TopRedPack.class);
				break;
			case LuckyBox: // 601获得宝箱活动
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LuckyBox.class);
				break;
			case BoxGift:// 301宝箱礼物
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.BoxGift.class);
				break;
			case BOSSBEAT:// 打boss
				// Codes 302 to 307 map to the zombie-boss beans from the game package rather than
				// to RoomBean types.
				data = JSONUtils.getClass(jsonData.toString(), ZBossBeat.class);
				break;
			case BOSSBoxDanmu:// 宝箱弹幕
				data = JSONUtils.getClass(jsonData.toString(), ZBossBoxDanmu.class);
				break;
			case BOSSDanmu://僵尸弹幕
				data = JSONUtils.getClass(jsonData.toString(), ZBossDanmu.class);
				break;
			case BOSSDie:// boss挂了
				data = JSONUtils.getClass(jsonData.toString(), ZBossDie.class);
				break;
			case BOSSRank:// 榜单
				data = JSONUtils.getClass(jsonData.toString(), ZBossRank.class);
				break;
			case BOSSReset:// boss重置
				data = JSONUtils.getClass(jsonData.toString(), ZBossReset.class);
				break;
			case ZNStart:// 周年庆开始
				data = JSONUtils.getClass(jsonData.toString(), ZhouNian.Start.class);
				break;
			case ZNEnd: // 周年庆结束
				data = JSONUtils.getClass(jsonData.toString(), ZhouNian.End.class);
				break;
			case ZNDanmu:// 周年庆弹幕
				data = JSONUtils.getClass(jsonData.toString(), ZhouNian.Danmu.class);
				break;
			case ZNRank: // 周年庆血量
				// The bean is built directly from the nested "chaContent" JSON object, with no
				// mapping of the outer payload.
				data = new ZhouNian.Change(JSONUtils.getJJson(jsonData, "chaContent"));
				break;
			case ZNFinsh:// 周年庆胜利
				// The payload is not read at all; receiving this code is enough to create an empty
				// finish marker.
				data = new ZhouNian.Finish();
				break;
			case BigGiftPao: // 160大跑道
				RoomBean.BigGiftPao bigGiftPao = JSONUtils.getClass(jsonData.toString(), RoomBean.BigGiftPao.class);
				bigGiftPao.setPaoType(paoType);
				data = bigGiftPao;
				break;
			case BigGameGift: // 170周三礼物
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.BigGameGift.class);
				break;
			case WLMatch://412组队信息
				data = JSONUtils.getClass(jsonData.toString(), WLMatchInfo.class);
				break;
			case WLResult://413结果
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.WLResult.class);
				break;
			case WLDanmu://414王者荣耀弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.WlDanmu.class);
				break;
			case Wish://1314 许愿
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Wish.class);
				break;
			case HourRank: //时时礼物榜更新
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.HourRank.class);
				break;
			case WishDanmu://2403 许愿弹幕
			// Codes 2403, 2402 and 2405 fall through to one shared bean class, so the bean alone
			// does not show which of the three arrived; the attachment's type does.
			case QIXI://2402 七夕弹幕
			case DANMU520://2405 告白520弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Danmu520.class);
				break;
			case ZhongQiu: //2406中秋弹幕
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.ZhongQiu.class);
				break;
			case QRJDanmu: //2407情人节弹幕
			data = JSONUtils.getClass(jsonData.toString(), RoomBean.QRJDanmu.class);
				break;
			case BetInfo: //扣除芒果币消息
				// BetInfo.class here names the imported bean class, even though the case label
				// above uses the int constant of the same name.
				data = JSONUtils.getClass(jsonData.toString(), BetInfo.class);
				break;
			case BetResult: //结果
				// The result bean is given the whole JSONObject and builds itself from it, rather
				// than going through JSONUtils.getClass.
				data = new com.yb.game.bean.BetResult(jsonData);
				break;
			case BigStomachKing:
				// This bean is filled field by field from the payload keys "type", "endTime",
				// "time" and "detail" instead of being mapped from the whole text.
				BigStomachKing stomachKing = new BigStomachKing();
				stomachKing.setType(JSONUtils.getJNum(jsonData, "type"));
				// The number read for "endTime" is converted with intValue() before it is stored,
				// so it keeps only the int part of whatever numeric value getJNum returns.
				stomachKing.setEndTime((JSONUtils.getJNum(jsonData, "endTime")).intValue());
				stomachKing.setTime(JSONUtils.getJNum(jsonData, "time"));
				stomachKing.setDetail(JSONUtils.getJStr(jsonData, "detail"));
				data = stomachKing;
				break;
			case BigStomachKingRabiit: //兔子
				RabbitData rabbitData = new RabbitData();
				// Only the nested "list" object is kept; the rest of the payload is ignored.
				rabbitData.setJo(JSONUtils.getJJson(jsonData, "list"));
				data = rabbitData;
				break;
			case LeaderInvitesUsers://队长邀请玩家进入队伍
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LeaderInvitesUsers.class);
				break;
			case UserApplyTeam://玩家申请组队
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.UserApplyTeam.class);
				break;
			case LeaderRefusedApply://队长不同意玩家入队
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LeaderRefusedApply.class);
				break;
			case UserRefusedApply://队长同意玩家入队
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.UserRefusedApply.class);
				break;
			case (UserIntoTeam)://玩家入队
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.UserIntoTeam.class);
				break;
			case LeaderKickUser://队长提出玩家
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LeaderKickUser.class);
				break;
			case UserEixtTeam://玩家自己退出队伍
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.UserEixtTeam.class);
				break;
			case (LeaderDissolutionTeam)://队长解散队伍
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.LeaderDissolutionTeam.class);
				break;
			case (TeamPkBegin)://组队pk开始
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkBegin.class);
				break;
			case (TeamPkCnvassing)://组队pk拉票
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkCnvassing.class);
				break;
			case (TeamPkPunishment):
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkPunishment.class);
				break;
			// Codes 917 and 914 fall through to one bean class, so consumers must check the
			// attachment's type to tell the end push apart from the pk end.
			case (TeamPkEnd1):
			case (TeamPkEnd):
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkEnd.class);
				break;
			case (TeamPkGift):
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkGift.class);
				break;
			case (TeamPkReLine):
				RoomBean.TeamPkReLine teamPkReLine = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkReLine.class);
				// After the general mapping, the "teamAllTeamPosition" object is read separately
				// and set on the bean, so that field comes from the raw JSON rather than from
				// getClass. The prepare case below does the same.
				teamPkReLine.setTeamAllTeamPosition(JSONUtils.getJJson(jsonData, "teamAllTeamPosition"));
				data = teamPkReLine;
				break;
			case (TeamPkPrepare):
				RoomBean.TeamPkPrepare prepare0 = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkPrepare.class);
				prepare0.setTeamAllTeamPosition(JSONUtils.getJJson(jsonData, "teamAllTeamPosition"));
				data = prepare0;
				break;
			case (TeamPkOffline):
				RoomBean.TeamPkOffline teamPkOffline = JSONUtils.getClass(jsonData.toString(), RoomBean.TeamPkOffline.class);
				data = teamPkOffline;
				break;
			case (YXcdm):
				// The bean is mapped from the string value of the nested "riddleData" field, not
				// from the whole payload.
				RoomBean.YXcdm yXcdm = JSONUtils.getClass(JSONUtils.getJStr(jsonData, "riddleData"), RoomBean.YXcdm.class);
				data = yXcdm;
				break;
			case Act://一些活动
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Act.class);
				break;
			case YearActivityGame:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActivityGame.class);
				break;
			case YearActRankUp:
				RoomBean.YearActRankUp yearActRankUp = new RoomBean.YearActRankUp();
				// Only the nested "chaContent" object is handed to the bean; the outer payload is
				// not mapped.
				yearActRankUp.setJo(JSONUtils.getJJson(jsonData, "chaContent"));
				data = yearActRankUp;
				break;
			case YearActRankPao:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActRankPao.class);
				break;
			case YearActvityEnd:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActvityEnd.class);
				break;
			case YearActStart:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActStart.class);
				break;
			case YearActGamePao:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActGamePao.class);
				break;
			case YearActGame:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActGame.class);
				break;
			case YearBox://宝箱地图
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearBox.class);
				break;
			case YearTeams:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearTeams.class);
				break;
			case YearFamilyChange:
				// Codes 997, 996 and 995 each build their bean from the nested "chaContent" object
				// through the bean's constructor.
				data = new RoomBean.YearFamilyChange(JSONUtils.getJJson(jsonData, "chaContent"));
				break;
			case YearPersionChange:
				data = new RoomBean.YearPersionChange(JSONUtils.getJJson(jsonData, "chaContent"));
				break;
			case YearHaiChange://海外
				data = new RoomBean.YearHaiChange(JSONUtils.getJJson(jsonData, "chaContent"));
				break;
			case YearActEnd:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearActEnd.class);
				break;
			case YearFamilyUp:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearFamilyUp.class);
				break;
			case YearPersionUp:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearPersionUp.class);
				break;
			case YearHaiStart://海外
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearHaiStart.class);
				break;
			case YearBigPersion:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearBigPersion.class);
				break;
			case YearFamily:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearFamily.class);
				break;
			case YearAnchor:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearAnchor.class);
				break;
			case YearHaiReport://海外
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearHaiReport.class);
				break;
			case YearResult:
				// The result bean is built from the nested "userData" object alone.
				data = new RoomBean.YearResult(JSONUtils.getJJson(jsonData, "userData"));
				break;
			case YearDanmu:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.YearDanmu.class);
				break;
			case BlessingBag:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.BlessingBag.class);
				break;
			case KOI:
				data = JSONUtils.getClass(jsonData.toString(), RoomBean.Koi.class);
				break;
			case LoverDanmu:
			case LoverStart:
				RoomBean.Lover lover = JSONUtils.getClass(jsonData.toString(), RoomBean.Lover.class);
				// Both lover codes share one bean class, so the message code is written into the
				// bean to let its consumer tell 3100 from 3101.
				lover.type = type;
				data = lover;
				break;
		}
	}

	/**
	 * Returns the JSON stored by the last setData call with a non-null object, not a JSON form of
	 * data; after parseData alone this returns null unless setData also ran.
	 */
	@Override
	protected JSONObject packData() {
		return jsData;
	}

}
