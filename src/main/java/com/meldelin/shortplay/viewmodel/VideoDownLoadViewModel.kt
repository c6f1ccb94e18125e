package com.meldelin.shortplay.viewmodel

import androidx.lifecycle.ViewModel

/** The video download screens' view model; it holds no data. */
class VideoDownLoadViewModel : ViewModel()
