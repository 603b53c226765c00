/*
 * Captures the generic type List<Alarm> so that Gson can deserialize a JSON array into alarms.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.model.Alarm
import com.google.gson.reflect.TypeToken

class AlarmListType : TypeToken<List<Alarm>>()
