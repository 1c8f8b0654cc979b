/*
 * Loads the sensitive-word list from the sensi_words.txt asset into SensitiveWordUtil, and masks
 * matching words in text with '*'.
 */
package com.ralrinia.doumao.common;

import android.content.res.AssetManager;

import com.ralrinia.doumao.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.calmedex.common.SensitiveWordUtil;

public class Sensitive {

    public static void init() {
        AssetManager am = App.getContext().getResources().getAssets();
        InputStream is = null;

        try {
            is = am.open("sensi_words.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            SensitiveWordUtil.init(reader);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String filter(String content) {
        // Matches are replaced using '*', based on whatever list init passed to SensitiveWordUtil.
        return SensitiveWordUtil.replaceSensitiveWord(content, '*');
    }
}
