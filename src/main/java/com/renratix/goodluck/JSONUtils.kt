/*
 * Reads typed values from org.json objects without throwing. A missing key, a JSON null, or a
 * value the getter rejects all yield a default instead.
 */
package com.renratix.goodluck

import org.json.JSONObject

class JSONUtils {
    companion object {
        /**
         * Returns 0 on any failure, so a stored 0 and a missing key look the same; a null object
         * also gives 0.
         */
        fun safeGetInt(json: JSONObject?, key: String): Int {

            if (json != null) {
                if (json.has(key) && !json.isNull(key)) {
                    try {
                        return json.getInt(key)
                    } catch (e: Exception) {
                    }
                }
            }
            return 0
        }

        /**
         * Unlike the Int and String readers, this one needs a non-null object.
         */
        fun safeGetLong(json: JSONObject, key: String): Long {
            if (json.has(key) && !json.isNull(key)) {
                try {
                    return json.getLong(key)
                } catch (e: Exception) {
                }
            }
            return 0
        }

        fun safeGetString(json: JSONObject?, key: String): String? {
            if (json != null) {
                if (json.has(key) && !json.isNull(key)) {
                    try {
                        return json.getString(key)
                    } catch (e: Exception) {
                    }
                }
            }
            return null
        }

        /**
         * Returns null for a key holding a non-object value as well as for an absent key.
         */
        fun safeGetJSONObject(json: JSONObject, key: String): JSONObject? {
            if (json.has(key) && !json.isNull(key)) {
                try {
                    return json.getJSONObject(key)
                } catch (e: Exception) {
                }
            }
            return null
        }

    }
}
