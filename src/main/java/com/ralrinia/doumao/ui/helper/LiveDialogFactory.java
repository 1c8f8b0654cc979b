/*
 * Static constructors for the dialogs used in the live room. Each method builds one dialog from
 * its arguments and returns it as a plain Dialog without showing it, so the caller decides when to
 * call show(). Two of them attach a listener before returning, and one takes a constructor
 * argument from a LiveUser.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.Red;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;
import com.ralrinia.doumao.ui.dialog.AuthorityDialog;
import com.ralrinia.doumao.ui.dialog.ContributionDialog;
import com.ralrinia.doumao.ui.dialog.GameDialog;
import com.ralrinia.doumao.ui.dialog.GetRedDialog;
import com.ralrinia.doumao.ui.dialog.GiftDialog;
import com.ralrinia.doumao.ui.dialog.GuardDialog;
import com.ralrinia.doumao.ui.dialog.InputNumDialog;
import com.ralrinia.doumao.ui.dialog.LiveInputDialog;
import com.ralrinia.doumao.ui.dialog.LiveUserDialog;
import com.ralrinia.doumao.ui.dialog.SentRedDialog;

public class LiveDialogFactory {

    public static Dialog createContributionDialog(Context act, String uId,String roomId,
                                                  String russBanner,boolean isBlackUser) {
        return new ContributionDialog(act,uId,roomId,russBanner,isBlackUser);
    }

    /**
     * The open listener is set before the dialog is returned, so it is in place before the caller
     * shows the dialog.
     */
    public static Dialog createGuardDialog(Context act,String uId,String anchorId,
                                           GuardDialog.GuardOpenListener listener) {
        GuardDialog guardDialog = new GuardDialog(act,uId,anchorId);
        guardDialog.setGuardOpenListener(listener);
        return guardDialog;
    }

    public static Dialog createLiveUserDialog(Context act, String anchorId,
                                              String uname,
                                              String url,String roomId) {
        return new LiveUserDialog(act,anchorId,uname,url,roomId);
    }

    /**
     * Shorthand for the full overload with isMine set to false.
     */
    public static Dialog createAnchorInfoDialog(Context act,String anchorId,String uname
            ,String url,String familyName,String familyId) {
        return createAnchorInfoDialog(act,anchorId,uname,url,familyName,familyId,false);
    }

    public static Dialog createAnchorInfoDialog(Context act,String anchorId,String uname
            ,String url,String familyName,String familyId,boolean isMine) {
        return new AnchorInfoDialog(act, anchorId, uname, url, familyName, familyId,isMine);
    }

    public static Dialog createAuthorityDialog(Context act,String uId,String uname
            ,String url,String roomId,boolean isWhiteUser) {
        return new AuthorityDialog(act,uId,uname,url,roomId,isWhiteUser);
    }

    public static Dialog createGetRedDialog(Context act, Red red) {
        return new GetRedDialog(act);
    }

    /**
     * Only the user id is taken from liveUser, so liveUser must not be null.
     */
    public static Dialog createGiftDialog(Context act,String anchorId,
                                          String uId,LiveUser liveUser,String roomId){
        return new GiftDialog(act,anchorId,uId,liveUser.getUserId(),roomId);
    }

    /**
     * The listener receives the entered value as a String through OnItemClickListener.
     */
    public static Dialog crtateInputNumDialog(Context act, OnItemClickListener<String> listener){
        InputNumDialog dialog=new InputNumDialog(act);
        dialog.setOnItemClickListener(listener);
        return dialog;
    }

    public static Dialog createGameDialog(Context act,String roomId){
        return new GameDialog(act,roomId);
    }

    /**
     * Needs an Activity rather than a plain Context, as does createRedDialog.
     */
    public static Dialog createLiveInputDialog(Activity act, String roomId, String anchorId,
                                               AnchorInfoDialog.UserInfo userInfo){
        return new LiveInputDialog(act,roomId,anchorId,userInfo);
    }

    public static Dialog createRedDialog(Activity act, String roomId) {
        return new SentRedDialog(act,roomId);
    }
}
