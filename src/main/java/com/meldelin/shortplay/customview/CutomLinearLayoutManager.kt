package com.meldelin.shortplay.customview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical list layout of the download screens. */
class CutomLinearLayoutManager(context: Context) : LinearLayoutManager(context)
