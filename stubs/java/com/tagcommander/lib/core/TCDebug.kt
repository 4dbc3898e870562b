// Stand-in for TagCommander's debug switch (TagCommander is not served): it keeps the level.
package com.tagcommander.lib.core

object TCDebug {
    var level = 0
        private set

    @JvmStatic
    fun setDebugLevel(level: Int) {
        this.level = level
    }
}
