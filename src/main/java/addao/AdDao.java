package addao;

/**
 * Access to aro_ad_data. The project runs no query on that table yet.
 */
public interface AdDao {
}
