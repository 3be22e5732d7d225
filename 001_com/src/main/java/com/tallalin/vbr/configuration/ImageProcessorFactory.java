/*
 * Tree factory for image processors: it accepts only ImageProcessor children, places new ones
 * under the tree's view services config, and creates a CustomImageProcessor with a unique name
 * before adding it to the given container.
 */
package com.tallalin.vbr.configuration;

/**
 * ImageProcessorFactory
 */

public class ImageProcessorFactory extends ObjectFactory {

    static final long serialVersionUID = -4743846876693170621L;

    public ImageProcessorFactory() {
        _objectName = ImageProcessor.DISPLAY_NAME;
    }

    public boolean isValidObject(IContainer container, Object child) {
        if (child instanceof ImageProcessor) return true;
        return false;
    }

    public IContainer getDefaultContainer(ConfigurationTree tree) {
        return tree.getViewServicesConfig();
    }

    public IContainable createObject(IContainer parentCont, ConfigurationTree tree) {
        String baseObjName = ImageProcessor.DISPLAY_NAME;

        // With existing items "Image Processor" and "Image Processor2" the new name is "Image
        // Processor3"; with none it is plain "Image Processor".
        ImageProcessor objToCreate = new CustomImageProcessor();

        // get a unique name for the new processor
        objToCreate.setName(getUniqueObjName(parentCont.getContainedItems(), baseObjName));

        // add it to the container
        parentCont.addContainedItem(objToCreate);
        return objToCreate;
    }
}
