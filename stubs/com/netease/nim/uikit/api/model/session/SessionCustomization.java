// Stand-in for the NetEase IM UIKit: customization handed to a conversation screen (the stand-in screen has none).
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
