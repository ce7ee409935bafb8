/*
 * Declares a public model class that has no fields or methods.
 */
package ralvanix.ganeshji.classes.modal;

public class LocationDetailModal {
	
}
