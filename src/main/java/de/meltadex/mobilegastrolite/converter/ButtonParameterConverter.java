package de.meltadex.mobilegastrolite.converter;

import android.graphics.Color;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.bean.ProductVariant;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.StringsUtil;

/**
 * Builds the ButtonParameter of a level, table, category, product, product addition, supplement or
 * variant button. The id is the slot on the current page, the tag is what the button's listener
 * reads back (level id, level detail id, category id, PLU, addition id, supplement id, variant id),
 * the text colour is the default
 * button text colour and the background comes from the bean's colour column.
 */
public class ButtonParameterConverter {

	private static final String LOG_TAG = "ButtonParameterConverter";
	private static final boolean PRINT_LOG = false;

	public static ButtonParameter convertLevelToButtonParameter(int index, Level level) {
		return new ButtonParameter(index, level.getLevelName(), "" + level.getLevelId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(level.getLevelColor()));
	}

	/**
	 * The user is not used yet: the caller passes only tables that belong to him.
	 */
	public static ButtonParameter convertLevelDetailToButtonParameter(int index, LevelDetail levelDetail, User user) {
		return new ButtonParameter(index, levelDetail.getLevelDetailName(), "" + levelDetail.getLevelDetailId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(levelDetail.getLevelDetailColor()));
	}

	public static ButtonParameter convertCategorieToButtonParameter(int index, Categorie categorie) {
		return new ButtonParameter(index, categorie.getCategorieName(), "" + categorie.getCategorieId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(categorie.getCategorieColor()));
	}

	public static ButtonParameter convertProductToButtonParameter(int index, Product product) {
		return new ButtonParameter(index, product.getProductName(), product.getPLU(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(product.getProductColor()));
	}

	public static ButtonParameter convertProductAdditionToButtonParameter(int index, ProductAddition productAddition) {
		return new ButtonParameter(index, productAddition.getProductAdditionName(), "" + productAddition.getId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(productAddition.getProductAdditionColor()));
	}

	public static ButtonParameter convertProductSupplementToButtonParameter(int index, ProductSupplement productSupplement) {
		return new ButtonParameter(index, productSupplement.getProductSupplementName(), "" + productSupplement.getId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(productSupplement.getProductSupplementColor()));
	}

	public static ButtonParameter convertProductVariantToButtonParameter(int index, ProductVariant productVariant) {
		return new ButtonParameter(index, productVariant.getProductVariantName(), "" + productVariant.getProductVariantId(),
				Constants.DEFAULT_BUTTON_TEXT_COLOR_INT, getColorFromString(productVariant.getProductVariantsColor()));
	}

	/**
	 * Colour column ("#RRGGBB" and the other forms Color.parseColor takes) as a Color int.
	 * An empty or unreadable column gives Constants.COLOR_UNSET.
	 */
	private static int getColorFromString(String colorString) {
		if (colorString == null || colorString.trim().equals("")) {
			return Constants.COLOR_UNSET;
		}
		try {
			return Color.parseColor(StringsUtil.getNormirtColorString(colorString.trim()));
		} catch (IllegalArgumentException e) {
			return Constants.COLOR_UNSET;
		}
	}

}
