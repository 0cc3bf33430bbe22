/*
 * Fieldless class whose instances carry no data beyond their type.
 */
package com.renratix.goodluck.profile

class UserLogoutEvent()
