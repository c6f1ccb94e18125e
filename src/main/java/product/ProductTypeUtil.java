package product;

import android.content.Context;

import com.meldelin.shortplay.R;

/**
 * The words for a recharge product's type (CloseTemplateModel.product_type): 1 coins, 2 weekly,
 * 3 monthly, 4 yearly membership; other types have none.
 */
public class ProductTypeUtil {
    public static String getTypeText(int productType, Context context) {
        switch (productType) {
            case 1:
                return context.getString(R.string.product_type_coins);
            case 2:
                return context.getString(R.string.product_type_weekly);
            case 3:
                return context.getString(R.string.product_type_monthly);
            case 4:
                return context.getString(R.string.product_type_yearly);
            default:
                return "";
        }
    }
}
