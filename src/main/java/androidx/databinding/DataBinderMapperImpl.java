package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's layouts, and through its dependencies those of the
 * androidx adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only the app's mapper is added directly; the other mappers are reached through it.
    addMapper(new com.bean.vn.schedule.DataBinderMapperImpl());
  }
}
