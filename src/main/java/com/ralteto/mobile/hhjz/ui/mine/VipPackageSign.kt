package com.ralteto.mobile.hhjz.ui.mine

/**
 * Answer to signing an Alipay auto-renew agreement: the url that opens the signing page.
 */
class VipPackageSign(var signUrl: String? = null)
