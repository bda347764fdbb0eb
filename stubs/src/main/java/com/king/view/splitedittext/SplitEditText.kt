// Stand-in for the SplitEditText library, which Maven Central does not serve at the version tried:
// the owner's phone digits box, here a plain edit text.
package com.king.view.splitedittext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SplitEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
