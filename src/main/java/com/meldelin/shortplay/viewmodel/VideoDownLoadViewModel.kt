package com.meldelin.shortplay.viewmodel

import androidx.lifecycle.ViewModel

/** The video download screens' view model; the downloading screen calls nothing on it yet. */
class VideoDownLoadViewModel : ViewModel()
