package app.fitness.model;

/**
 * Common base of the beans the app keeps on disk as JSON (FileUtil.saveObject) and reads back
 * through JsonUtil.
 */
public class BaseModel {

}
