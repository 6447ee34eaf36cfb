/* Stand-in for the Tencent Open SDK's QQ user-info request (com.tencent.connect.UserInfo), which no registry serves: the app only declares fields of this type. */
package com.tencent.connect;

public class UserInfo {
}
