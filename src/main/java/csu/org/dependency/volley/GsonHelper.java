/*
 * Builds a new Gson on each call that skips transient, final and static fields.
 */
package csu.org.dependency.volley;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonHelper {
  public static Gson getGson() {
    return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL,
      Modifier.STATIC).create();
  }
}
