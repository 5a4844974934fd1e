package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Every layout lookup goes to the app's mapper, the only one added.
   */
  DataBinderMapperImpl() {
    addMapper(new dr.tradingmaestro.cash.DataBinderMapperImpl());
  }
}
