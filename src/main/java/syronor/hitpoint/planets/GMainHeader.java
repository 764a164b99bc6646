package syronor.hitpoint.planets;

/**
 * GMainの定数
 */
public interface GMainHeader {
}
