/*
 * Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity. The engine (its GL surface, renderer
 * and native game loop) is not rebuilt: this is a plain Activity, so that the game's Java side runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
}
