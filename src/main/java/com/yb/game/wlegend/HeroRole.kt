/*
 * Maps numeric role ids to three hero roles, and each role carries three resource name strings for
 * its avatar, its card image and its json entry.
 */
package com.yb.game.wlegend

enum class HeroRole(val value: Int) {
    Warriors(1) {
        override val cardRoleAvatar: String = "ic_wl_tx_zs"
        override val cardRoleCard: String = "ic_wl_cards_zs"
        override val cardRoleJson: String = "wl_card_hero_zs"
    },

    Magus(2) {
        override val cardRoleAvatar: String = "ic_wl_tx_fs"
        override val cardRoleCard: String = "ic_wl_cards_fs"
        override val cardRoleJson: String = "wl_card_hero_fs"
    },

    Assassins(3) {
        override val cardRoleAvatar: String = "ic_wl_tx_ck"
        override val cardRoleCard: String = "ic_wl_cards_cike"
        override val cardRoleJson: String = "wl_card_hero_ck"
    };

    /**
     * Every constant must override all three names, so a new role has to supply each of them.
     */
    abstract val cardRoleAvatar: String

    abstract val cardRoleCard: String

    abstract val cardRoleJson: String

    companion object {
        /**
         * Only ids 3 and 2 match a role directly; any other id, including 1, 0, negatives or
         * unknown values, falls back to Warriors.
         */
        fun formValue(id: Int): HeroRole {
            return when (id) {
                Assassins.value -> Assassins
                Magus.value -> Magus
                else -> Warriors
            }
        }
    }
}
