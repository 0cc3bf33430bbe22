/*
 * Reads typed values from org.json objects without throwing: each getter returns 0, 0L or null
 * when the key is absent, holds JSON null or cannot be converted. safeGetInt(String?) parses the
 * text first and delegates to the JSONObject overload, so a null or malformed string also yields
 * 0.
 */
package com.renratix.goodluck.base

import org.json.JSONObject

class JSONUtils {
    companion object {
        fun safeGetInt(json: String?, key: String): Int {
            if (json == null) return 0
            return try {
                safeGetInt(JSONObject(json), key)
            } catch (_: Exception) {
                0
            }
        }

        fun safeGetInt(json: JSONObject?, key: String): Int {
            if (json == null) return 0
            // The isNull check is needed because getInt throws on JSON null; a string such as
            // "abc" still lands in the catch and returns 0.
            if (!json.has(key) || json.isNull(key)) return 0
            return try {
                json.getInt(key)
            } catch (_: Exception) {
                0
            }
        }

        fun safeGetLong(json: JSONObject, key: String): Long {
            // Unlike safeGetInt and safeGetString, this getter and safeGetJSONObject take a
            // non-null object and have no null guard.
            if (!json.has(key) || json.isNull(key)) return 0L
            return try {
                json.getLong(key)
            } catch (_: Exception) {
                0L
            }
        }

        fun safeGetString(json: JSONObject?, key: String): String? {
            if (json == null) return null
            if (!json.has(key) || json.isNull(key)) return null
            return try {
                json.getString(key)
            } catch (_: Exception) {
                null
            }
        }

        fun safeGetJSONObject(json: JSONObject, key: String): JSONObject? {
            if (!json.has(key) || json.isNull(key)) return null
            return try {
                json.getJSONObject(key)
            } catch (_: Exception) {
                null
            }
        }
    }
}
