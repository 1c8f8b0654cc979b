/*
 * Runs a racing mini-game inside a host ViewGroup: attach inflates the shell, restores the saved
 * mute flag and requests scene data, then the single content frame moves through scene choice,
 * type choice, the race view and a results view. Each stage clears contentView before adding its
 * own view, so only one stage is shown at a time. Choices and server results from earlier stages
 * are kept in fields that later stages read. startGame relies on showGameView having created
 * chooseTypeView, and isGameStart blocks the quit button from a successful start request until
 * gameEnd.
 */
package com.yb.game.rcar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.Game
import com.yb.game.R
import com.yb.game.RacingChooseSceneView
import com.yb.game.RacingChooseTypeView
import com.yb.game.RacingGameView
import com.yb.game.RacingResults1View
import com.yb.game.RacingResults4View
import com.yb.game.common.CloseListener
import com.yb.game.common.GameVibrateUtils
import com.yb.game.common.SoundManager
import com.yb.game.net.IpConfig
import org.json.JSONObject
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class RacingView( var content: Context) : Game, View.OnClickListener{
    var anchorId="" //主播Id
    var uId="" //用户Id
    var contentView:ViewGroup?=null
    var tv_money: TextView? = null
    private var iv_quit: ImageView? = null
    /**
     * Keyed by scene index 0 to 2, filled in getData from gameListId "40", "41" and "42"; scenes
     * with any other id are not stored. startGame looks the chosen scene up here by chooseScene.
     */
    private val sceneMap: MutableMap<Int,Scene> = ArrayMap()
    /**
     * -1 means no scene is chosen yet; the quit handler uses this to pick between going back and
     * closing the game.
     */
    private var chooseScene=-1
    private var chooseType=-1
    private var isGameStart=false
    var noteImgUrl: String?=null
    var closeListener: CloseListener? = null
    var ivMute: ImageView? = null //静音开关
    var gameId=""

    override fun attach(vp: ViewGroup, aId: String,uId:String) {
        this.anchorId=aId
        this.uId=uId
        val view=LayoutInflater.from(content).inflate(R.layout.view_racing, null)
        vp.addView(view)
        contentView=view.findViewById(R.id.fl_content)
        tv_money = view.findViewById<TextView>(R.id.tv_money)

        //读取静音设置
        ivMute = view.findViewById(R.id.iv_mute)
        // The view tag holds the mute flag as a Boolean, and the casts to Boolean here and in
        // onClick depend on it being set first.
        ivMute?.setTag(SPUtils.getInstance().getBoolean("gamemute"))
        SoundManager.getInstance().setMute(SPUtils.getInstance().getBoolean("gamemute"))
        ivMute?.setImageResource(if ((ivMute?.tag as Boolean)) R.drawable.iv_racing_video_close else R.drawable.iv_racing_video_open)
        ivMute?.setOnClickListener(this)
        //退出游戏
        iv_quit = view.findViewById<ImageView?>(R.id.iv_quit)
        iv_quit?.setOnClickListener(this)
        getData()
    }

    /**
     * 请求游戏数据
     */
    private fun getData() {
        val map=ArrayMap<String,Any>()
        map["gameBaseId"]=gameId
        map["anchorId"]=anchorId
        // On success the response's racing object supplies the scene list, the note image and the
        // user's balance, then the scene chooser is shown. On failure only the server message is
        // shown.
        IpConfig.post("api1_0_0/Game/racing",map,0,object : CallBack(this){
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    val data=call.data as JSONObject
                    val racing=JSONUtils.getJJson(data,"racing")
                    val gameGiftList=JSONUtils.getJStr(racing,"gameGiftList")
                    val bean= JSONUtils.getList<List<Scene>>(gameGiftList,object : TypeToken<List<Scene>?>(){}.type)
                    noteImgUrl= JSONUtils.getJStr(JSONUtils.getJJson(racing,"gameInfo"),"gameBaseContent")//说明图片
                    bean.forEach {
                        val gameListId=it.gameListId
                        // Example: a Scene whose gameListId is "41" is stored as sceneMap[1], so
                        // picking scene index 1 later sends gameListId "41" to startRacing.
                        when(gameListId){
                            "40"->sceneMap[0]=it
                            "41"->sceneMap[1]=it
                            "42"->sceneMap[2]=it
                        }
                    }
                    tv_money?.text= JSONUtils.getJStr(racing,"userMoney")
                    showChooseScene(noteImgUrl)
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_mute ->{
                GameVibrateUtils.vibrate()
                // The tag is flipped first, and the icon, the SoundManager mute state and the
                // stored "gamemute" setting are all set from that new value so they stay in step.
                ivMute?.tag = !((ivMute?.tag as Boolean))
                ivMute?.setImageResource(if ((ivMute?.tag as Boolean)) R.drawable.iv_racing_video_close else R.drawable.iv_racing_video_open)
                SoundManager.getInstance().setMute((ivMute?.tag as Boolean))
                SPUtils.getInstance().put("gamemute",((ivMute?.tag as Boolean)))
            }
            R.id.iv_quit->{
                // Quit does nothing while a race is running.
                if(isGameStart)return
                // After a scene is chosen, quit acts as back. It shows the scene chooser again,
                // restores the quit icon and resets chooseScene. chooseType is left as it was and
                // is set again on the next type choice.
                if(chooseScene!=-1){
                    iv_quit?.setImageResource(R.drawable.ic_racing_quit)
                    showChooseScene(noteImgUrl)
                    chooseScene=-1
                }else{
                    closeListener?.close()
                }

            }
        }
    }

    /**
     * 选择场景
     */
    private fun showChooseScene(imgUrl:String?){
        contentView?.removeAllViews()
        RacingChooseSceneView(content).also {
            it.chooseSceneListener = object : RacingChooseSceneView.ChooseSceneListener{
                override fun chooseScene(chose: Int) {
                    // The quit button shows the back icon once a scene is chosen, which matches
                    // the back behaviour in onClick.
                    iv_quit?.setImageResource(R.drawable.ic_racing_back1)
                    chooseScene=chose
                    showChooseType()
                }
            }
            it.setNoteImg(imgUrl)
            contentView?.addView(it)
        }
    }

    /**
     * 选择游戏类型
     */
    private fun showChooseType(){
        contentView?.removeAllViews()
        val chooseTypeView = RacingChooseTypeView(content)
        chooseTypeView.chooseTypeListener = object : RacingChooseTypeView.ChooseTypeListener{
            override fun chooseType(type: Int) {
                chooseType=type
                showGameView()
            }
        }
        contentView?.addView(chooseTypeView)
    }

    /**
     * Sends the chosen scene id, a race count and the anchor id. On success it stores the new
     * balance, the ranking list and the gift list for the results view, then starts the animation
     * that matches the chosen type.
     */
    private fun startGame(){
        val map=ArrayMap<String,Any>()
        val scene=sceneMap[chooseScene]
        map["gameListId"]=scene?.gameListId!!
        // Example: chooseType 0 sends gameCount 1, and chooseType 1 (or any other value) sends 4.
        map["gameCount"]=if(chooseType==0) 1 else 4
        map["anchorId"]=anchorId
        IpConfig.post("api1_0_0/Game/startRacing",map,0,object :CallBack(this){
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    isGameStart=true
                    val data=call.data as JSONObject
                    val startRacing=JSONUtils.getJJson(data,"startRacing")
                    tv_money?.text= JSONUtils.getJStr(startRacing,"userMoney") //钻石数
                    ranks=JSONUtils.getList<List<Int>>(JSONUtils.getJStr(startRacing,"ranking"),object : TypeToken<List<Int>?>(){}.type)
                    giftData=JSONUtils.getList<List<GameGift>>(JSONUtils.getJStr(startRacing,"gameGiftList"),object : TypeToken<List<GameGift>?>(){}.type)
                    // The rankings must reach the game view before type1Play or type4Play is
                    // called.
                    chooseTypeView?.ranks = ranks
                    if(chooseType==0){
                        chooseTypeView?.type1Play()
                    }else{
                        chooseTypeView?.type4Play()
                    }

                }else{
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }

    /**
     * ranks, giftData, selCars and carRes hold the last round's data and are read by the results
     * views.
     */
    private var ranks: List<Int>?=null
    private var giftData: List<GameGift>?=null
    private var selCars: Map<Int, Int>? = null
    private var carRes: Map<Int, Int>? = null
    /**
     * Holds the RacingGameView, not a type chooser. It is replaced by a new instance each time
     * showGameView runs, including after play again.
     */
    private var chooseTypeView: RacingGameView? = null
    /**
     * 显示游戏界面
     */
    private fun showGameView(){
        contentView?.removeAllViews()
        chooseTypeView= RacingGameView(content)
        chooseTypeView?.chooseScene = chooseScene
        chooseTypeView?.chooseType = chooseType
        contentView?.addView(chooseTypeView)
        // Flow through the listener: gameStart stores the selected cars and calls startGame,
        // type1Results stores the single-race result, and gameEnd clears isGameStart and opens the
        // results view that matches chooseType.
        chooseTypeView?.racingGameListener = object : RacingGameView.RacingGameListener{
            override fun gameStart(intArray: Map<Int, Int>) {
                selCars=intArray
                startGame()
            }

            override fun type1Results(carRes: Map<Int, Int>) {
                this@RacingView.carRes=carRes
            }

            override fun gameEnd() {
                isGameStart=false
                if(chooseType==0){
                    showType1Results()
                }else{
                    showType4Results()
                }
            }
        }
        // prepare is called only after the scene, the type and the listener are set on the view.
        chooseTypeView?.prepare()
    }

    /**
     * 类型四结果显示
     */
    private fun showType4Results(){
        contentView?.removeAllViews()
        val view4 = RacingResults4View(content)
        contentView?.addView(view4)
        // Play again opens a new game view that keeps the same scene and type, without going back
        // through the choosers.
        view4.playAgainListener = object : PlayAgainListener{
            override fun playAgain() {
                showGameView()
            }
        }
        // The view receives the selected cars, rankings and gifts saved from the latest startGame
        // call and gameStart callback.
        view4.setRacingResults(selCars,ranks,giftData)
    }

    /**
     * 类型一结果显示
     */
    private fun showType1Results(){
        contentView?.removeAllViews()
        val view1 = RacingResults1View(content)
        contentView?.addView(view1)
        view1.playAgainListener = object : PlayAgainListener{
            override fun playAgain() {
                showGameView()
            }
        }
        view1.setRacingResults(selCars,ranks,giftData)
        // carRes is set only by the type1Results callback, so the one-race view also gets that
        // per-car result.
        view1.type1Results(carRes)
    }

    /**
     * 游戏场景
     */
    data class Scene(
        val gameListId: String,
        val gameListImg: String,
        val gameListName: String,
        val gameMoney: String
    )

    /**
     *游戏礼物
     */
    data class GameGift(
        val gameGiftCount: String,
        val gameGiftId: String,
        val gameListType: String,
        val giftId: String,
        val giftImgUrl: String,
        val giftName: String,
        val giftZuan: String
    )
    /**
     * Implemented by both results views' play-again handlers to return to showGameView.
     */
    interface PlayAgainListener{
        fun playAgain()
    }
    override fun start() {

    }

    override fun distory() {
        // Frees the shared SoundManager when the game is torn down.
        SoundManager.getInstance().release()
    }
}
