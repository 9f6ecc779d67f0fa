/*
 * Marks a handler class with the id and command tags it decodes; runtime retention lets these
 * values be read by reflection.
 */
package a.g.a.d.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseType {

    /**
     * 支持的业务
     *
     * @return 业务id
     */
    byte id();

    /**
     * 该业务支持的命令
     *
     * @return 命令id列表
     */
    String[] tags();
}
