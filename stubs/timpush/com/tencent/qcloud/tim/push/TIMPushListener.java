// Stands in for Tencent TIMPush's TIMPushListener (served by no registry here). The app subclasses it
// without overriding anything, and no push server delivers messages here, so it has no members.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushListener {
}
