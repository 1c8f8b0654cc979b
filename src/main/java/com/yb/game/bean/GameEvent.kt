/*
 * Nests its own empty ToWallet class, a distinct type from EventData.ToWallet.
 */
package com.yb.game.bean

class GameEvent {
    /**
     * 跳转钱包
     */
    class ToWallet
}
