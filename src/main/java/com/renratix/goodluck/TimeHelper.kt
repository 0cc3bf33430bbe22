/*
 * Calendar helpers that format a date, compare and subtract day numbers, and check "hour:minute"
 * strings against the current clock.
 */
package com.renratix.goodluck

import android.util.Log
import java.util.Calendar
import java.util.TimeZone

class TimeHelper {
    companion object {
        fun formateTime(cal: Calendar?): String {
            if (cal == null) {
                return ""
            }
            // MONTH is zero-based, hence the +1. Parts are not zero-padded, so March yields 3
            // rather than 03.
            return cal.get(Calendar.YEAR).toString() + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(
                Calendar.DAY_OF_MONTH
            )
        }

        /**
         * A null calendar counts as day 0, so two nulls compare equal.
         */
        fun sameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
            return getDay(cal1?.timeInMillis) == getDay(cal2?.timeInMillis)
        }

        fun sameDay(cal1: Calendar?, cal2: Calendar?, cal3: Calendar?): Boolean {
            return getDay(cal1?.timeInMillis) == getDay(cal2?.timeInMillis) && getDay(cal2?.timeInMillis) == getDay(
                cal3?.timeInMillis
            )
        }

        /**
         * Positive when cal1 falls on a later day; for example, one day after cal2 gives 1.
         */
        fun diff(cal1: Calendar, cal2: Calendar): Int {
            return (getDay(cal1.timeInMillis) - getDay(cal2.timeInMillis)).toInt()
        }

        /**
         * Counts whole 86,400,000 ms days since the epoch, which are UTC days rather than local
         * calendar days.
         */
        private fun getDay(ms: Long?): Long {
            if (ms == null) {
                return 0
            }
            return ms / (24 * 60 * 60 * 1000)
        }

        /**
         * True only when the time is strictly after the current hour and minute. The same minute,
         * a parse failure, or a string without exactly one colon all give false.
         */
        fun isLater(time: String): Boolean {
            var result = false
            val splits = time.split(":")
            if (splits.size == 2) {
                try {
                    val hour = splits[0].toInt()
                    val minu = splits[1].toInt()
                    val now = Calendar.getInstance()
                    val nowHour = now.get(Calendar.HOUR_OF_DAY)
                    val nowMinu = now.get(Calendar.MINUTE)
                    if (hour > nowHour) {
                        result = true
                    } else if (hour == nowHour) {
                        if (minu > nowMinu) {
                            result = true
                        }
                    }
                } catch (e: Exception) {

                }
            }
            return result
        }

        /**
         * Starts from today plus add days with the hour and minute zeroed, adds the parsed hours
         * and minutes, then shifts by the zone offset. For example, in a UTC+8 zone the shift is
         * zero, while in UTC the result moves 8 hours earlier.
         */
        fun getTime(time: String, add: Int): Long {
            val now = Calendar.getInstance()
            now.add(Calendar.DAY_OF_MONTH, add)
            now.set(Calendar.HOUR_OF_DAY, 0)
            now.set(Calendar.MINUTE, 0)
            var timeLong = now.timeInMillis

            val splits = time.split(":")
            if (splits.size == 2) {
                try {
                    val hour = splits[0].toInt()
                    val minu = splits[1].toInt()
                    timeLong = timeLong + (hour * 60 * 60 * 1000 + minu * 60 * 1000)
                } catch (e: Exception) {

                }
            }
            val zone = TimeZone.getDefault()
            Log.d("Time", "offset: " + zone.rawOffset)
            // shift by the difference between the local raw offset and UTC+8
            timeLong = timeLong + zone.rawOffset - 28800000

            return timeLong
        }
    }
}
