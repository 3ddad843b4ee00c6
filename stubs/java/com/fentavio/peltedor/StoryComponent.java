// Stand-in for the stories SDK's (com.fentavio.peltedor) story component (the interactive part of a
// story a user interacted with). The app only logs it.
package com.fentavio.peltedor;

public class StoryComponent {
}
