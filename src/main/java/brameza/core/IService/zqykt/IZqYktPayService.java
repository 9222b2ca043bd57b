package brameza.core.IService.zqykt;

/**
 * The type ZqYktPayService implements; it overrides none of its methods and nobody calls through
 * it, so it declares none.
 */
public interface IZqYktPayService {
}
