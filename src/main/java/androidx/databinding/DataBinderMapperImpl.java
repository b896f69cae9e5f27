package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (what AGP generates): the app's mapper, which brings in the
 * library module's and the base adapters' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.nex3z.flowlayout2.DataBinderMapperImpl());
  }
}
