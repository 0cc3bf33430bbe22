/*
 * Subclass of BaseFragment that adds no views, fields or behaviour.
 */
package com.renratix.goodluck.profile

import com.renratix.goodluck.base.BaseFragment

class AcctoungFragment: BaseFragment()
