/*
 * Plain data object for a break inside a program that ties a programId and a videoId to its
 * content text and a breakAfter value; each accessor stores or returns its field unchanged.
 */
package app.fitness.model;

public class ProgramBreak extends BaseModel {

	private int breakAfter;
	private String content;
	private int id;
	private int programId;
	private int videoId;

	public int getBreakAfter() {
		return breakAfter;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getProgramId() {
		return programId;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setBreakAfter(int breakAfter) {
		this.breakAfter = breakAfter;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

}
