/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.renratix.goodluck.profile

class UserLoginEvent()
