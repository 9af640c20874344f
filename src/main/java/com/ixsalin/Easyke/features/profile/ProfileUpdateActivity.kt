package com.ixsalin.Easyke.features.profile

import com.ixsalin.Easyke.core.platform.BaseActivity

class ProfileUpdateActivity : BaseActivity()
