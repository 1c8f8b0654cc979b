/*
 * Coordinates four CarItem views in one race. It registers itself as each car's speed-end
 * listener, starts all four together and boosts one by index. When any boost ends, it lowers all
 * four. end(rank) moves the selected car to the requested rank's allY slot and settles the others,
 * then backRes sends a rank-to-car-number map to racingPlayListener.type1Results.
 */
package com.yb.game

import com.blankj.utilcode.util.SizeUtils
import org.calmedex.Logs

class CarManager(ci1: CarItem, ci2: CarItem, ci3: CarItem, ci4: CarItem) : CarItem.SpeedEndListener {
    var ci1 = ci1
    var ci2 = ci2
    var ci3 = ci3
    var ci4 = ci4
    init {
        this.ci1.speedEndListener = this
        this.ci2.speedEndListener = this
        this.ci3.speedEndListener = this
        this.ci4.speedEndListener = this
    }
    var selCar:CarItem? = null
    /**
     * Setting 0-3 also points selCar at the matching CarItem; any other value stores the number
     * but leaves selCar as it was, so the initial -1 leaves it null and end would fail on its
     * non-null assertions.
     */
    var selNum = -1
        set(value) {
            field = value
            when(value){
                0->{selCar = ci1}
                1->{selCar = ci2}
                2->{selCar = ci3}
                3->{selCar = ci4}
            }
        }
    fun play(){
        ci1.play()
        ci2.play()
        ci3.play()
        ci4.play()
    }
    var racingPlayListener:RacingCarView.RacingPlayListener? = null
    /**
     * @param index 0-3
     */
    fun speed(index:Int){
        when(index){
            0->{ci1.up()}
            1->{ci2.up()}
            2->{ci3.up()}
            3->{ci4.up()}
        }
    }

    /**
     * Whichever car finishes its boost triggers this, and every car, not only that one, gets down
     * with 5dp converted to pixels.
     */
    override fun speedEnd(carItem: CarItem) {
        val d2p = SizeUtils.dp2px(5f)
        ci1.down(d2p)
        ci2.down(d2p)
        ci3.down(d2p)
        ci4.down(d2p)
    }
    /**
     * @param rank 预期排名 1～4
     */
    fun end(rank:Int){
        // Sorted by allY then reversed, so the list runs from largest to smallest allY and carRes
        // maps position 0-3 to allY, with position 0 standing for rank 1.
        val fentrance = ArrayList<Car>(4)
        fentrance.add(Car(ci1.allY, 0))
        fentrance.add(Car(ci2.allY, 1))
        fentrance.add(Car(ci3.allY, 2))
        fentrance.add(Car(ci4.allY, 3))
        if (fentrance.size > 1) {
            fentrance.sortBy { it.allY }
        }
        fentrance.reverse()
        var carRes = linkedMapOf<Int,Int>()
        for (i in 0 until fentrance.size) {
            Logs.i(this , "i:" + fentrance[i])
            carRes[i] = fentrance[i].allY
        }
        Logs.i(this , "rank:"+rank + "  " + carRes)
        val d2p = SizeUtils.dp2px(10f)
        var move = 0
        // move is the offset from selCar's allY to the slot for the rank: rank 1 is 10dp past the
        // largest, rank 4 is 10dp below the smallest, and ranks 2 and 3 are midpoints between
        // neighbours. With allY 400, 300, 200, 100 and selCar at 400, rank 2 gives (300+200)/2-400
        // = -150; from 100 it gives (400+300)/2-100 = 250.
        when(rank){
            1->{
                if (selCar!!.allY < carRes[0]!!){//后往前超
                    move = carRes[0]!! - selCar!!.allY + d2p//y轴上时后面的比前面的大
                }
            }
            2->{
                if (selCar?.allY == carRes[1]){
                    move = 0
                } else if (selCar?.allY == carRes[0]) {
                    val mid = (carRes[1]!! + carRes[2]!!) / 2
                    move = mid - selCar!!.allY
                } else {
                    val mid = (carRes[0]!! + carRes[1]!!) / 2
                    move = mid - selCar!!.allY
                }
            }
            3->{
                if (selCar?.allY == carRes[2]){
                    move = 0
                } else if (selCar?.allY == carRes[3]) {
                    val mid = (carRes[1]!! + carRes[2]!!) / 2
                    move = mid - selCar!!.allY
                } else {
                    val mid = (carRes[2]!! + carRes[3]!!) / 2
                    move = mid - selCar!!.allY
                }
            }
            4->{
                if (selCar?.allY == carRes[3]){
                    move = 0
                }else{
                    move = carRes[3]!! - selCar!!.allY - d2p
                }
            }
        }
        Logs.i(this , "move:" + move)
        // When move is 0, no car gets end, neither selCar nor the others.
        if (move != 0) {
            (selCar)?.end(move)
            if (ci1 !== selCar) {
                ci1.end(0)
            }
            if (ci2 !== selCar) {
                ci2.end(0)
            }
            if (ci3 !== selCar) {
                ci3.end(0)
            }
            if (ci4 !== selCar) {
                ci4.end(0)
            }
        }
        backRes(rank)
    }
    data class Car(var allY:Int, var carNum:Int)
    /**
     * Re-sorts by allY and maps each position to a car number. If selCar's allY equals a car's
     * allY at any position other than rank-1, or the car at rank-1 is not selCar's type,
     * removeIndex swaps entries so that position rank-1 reports selCar's type.
     */
    private fun backRes(rank:Int){
        var fentrance = ArrayList<Car>(4)
        fentrance.add(Car(ci1.allY, 0))
        fentrance.add(Car(ci2.allY, 1))
        fentrance.add(Car(ci3.allY, 2))
        fentrance.add(Car(ci4.allY, 3))
        if (fentrance.size > 1) {
            fentrance.sortBy { it.allY }
        }
        fentrance.reverse()
        var rankNum = 0;
        var carRes = linkedMapOf<Int,Int>()
        for (i in 0 until fentrance.size) {
            Logs.i(this , "i:" + fentrance[i])
            if (selCar?.allY == fentrance[i].allY && i != rank - 1){
                rankNum++;
            }
            carRes[i] = fentrance[i].carNum
        }
        if (rankNum > 0){
            carRes = removeIndex(rank,fentrance,carRes)
        }
        val resNum = carRes[rank - 1]
        if (resNum != selCar?.type){//结果判定错误
            carRes = removeIndex(rank,fentrance,carRes)
        }
        Logs.i(this , "backRes:"+carRes)
        racingPlayListener?.type1Results(carRes)
    }

    /**
     * Swaps the first entry that holds selCar's type with the entry at rank-1; if none matches, or
     * the match is already at rank-1, the map comes back unchanged, so a second call changes
     * nothing.
     */
    private fun removeIndex(rank: Int,fentrance:List<Car>,carRes:LinkedHashMap<Int,Int>):LinkedHashMap<Int,Int>{
        var resIndex = -1
        for (i in carRes.keys){
            if ((carRes[i] == selCar!!.type)){
                resIndex = i;
                break
            }
        }
        if (resIndex != -1 && resIndex != rank - 1){
            val rightCar = carRes[rank - 1]
            val errorCar = carRes[resIndex]
            carRes[resIndex] = rightCar!!
            carRes[rank - 1] = errorCar!!
        }
        return carRes
    }
}
