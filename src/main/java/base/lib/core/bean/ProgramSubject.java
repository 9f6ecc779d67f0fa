/*
 * Plain bean pairing a title with the ids of the programs it groups. Both fields are held as
 * given, with no copying or null checks.
 */
package base.lib.core.bean;

import java.util.List;

/**
 * A titled group of programs shown together.
 */
public class ProgramSubject {

	private String title;
	private List<Integer> programIds;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Integer> getProgramIds() {
		return programIds;
	}

	public void setProgramIds(List<Integer> programIds) {
		this.programIds = programIds;
	}

}
