// Stand-in for the stories SDK's (com.fentavio.peltedor) play mode of an opened story. Only the
// value the app uses: play the one story group, then close.
package com.fentavio.peltedor;

public enum PlayMode {
    StoryGroup
}
