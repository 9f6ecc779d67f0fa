/*
 * Holds one meditation's data as a plain bean whose setters store values as given and whose
 * getters return them, with no checks or defaults.
 */
package app.fitness.model;

/**
 * A meditation: its title, audio, background picture and length in seconds.
 */
public class Meditation {

	/**
	 * id is an Integer, so it stays null until set, while the int time defaults to 0.
	 */
	private Integer id;

	private String title;

	private String audio;

	private String bgImage;

	private int time;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
