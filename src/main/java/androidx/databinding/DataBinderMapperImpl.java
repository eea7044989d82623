package androidx.databinding;

/**
 * The root mapper DataBindingUtil instantiates. The data-binding compiler normally generates this
 * class in the app; it points at the app package's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.work.light.sale.DataBinderMapperImpl());
    }
}
