/*
 * A list of Program entries, null until set, beside the status, message and last flag.
 */
package app.fitness.core.model.response;

import app.fitness.model.Program;

import java.util.List;

public class ProgramsResponse extends BaseResponse2 {

	private List<Program> programs;

	public List<Program> getPrograms() {
		return programs;
	}

	public void setPrograms(List<Program> programs) {
		this.programs = programs;
	}

}
