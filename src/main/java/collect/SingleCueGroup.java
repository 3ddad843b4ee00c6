/*
 * A cue timeline with a single event at time zero, whose cue list of one cue or none applies from
 * zero onward.
 */
package collect;

import java.util.Collections;
import java.util.List;

import captions.CueEntry;
import subtitle.CueTimeline;

final class SingleCueGroup
	implements CueTimeline
{

	/**
	 * Shared instance whose cue list is empty.
	 */
	public static final SingleCueGroup EMPTY = new SingleCueGroup();
	private final List cues;

	public SingleCueGroup(CueEntry cue)
	{
		cues = Collections.singletonList(cue);
	}

	private SingleCueGroup()
	{
		cues = Collections.emptyList();
	}


	@Override
	public int getCueIndex(long timeUs)
	{
		// Only times before zero, the single event, get an index; any time from zero on gets -1.
		if(timeUs < 0L)
			return 0;
		else
			return -1;
	}

	@Override
	public List getCuesAt(long timeUs)
	{
		if(timeUs >= 0L)
			return cues;
		else
			return Collections.emptyList();
	}

	@Override
	public long getEventTimeUs(int index)
	{
		// Index must be 0, the only event.
		util.Checks.checkArgument(index == 0);
		return 0L;
	}

	@Override
	public int getEventTimeCount()
	{
		return 1;
	}
}
