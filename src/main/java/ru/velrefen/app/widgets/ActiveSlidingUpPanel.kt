package ru.velrefen.app.widgets

import android.content.Context
import android.widget.FrameLayout

/** The main activity's sliding-up panel that the dashboard receives. */
class ActiveSlidingUpPanel(context: Context) : FrameLayout(context)
