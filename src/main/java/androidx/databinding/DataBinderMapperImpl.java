package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates, as the data-binding compiler generates it for the app
 * module: it merges the app's own mapper with those of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalvatec.bloomingtalk.DataBinderMapperImpl());
  }
}
