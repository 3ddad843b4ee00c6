// Stand-in for the stories SDK's (com.fentavio.peltedor) analytics events. Only the event the app
// reacts to.
package com.fentavio.peltedor.analytics;

public enum PeltedorEvent {
    StoryGroupCompleted
}
