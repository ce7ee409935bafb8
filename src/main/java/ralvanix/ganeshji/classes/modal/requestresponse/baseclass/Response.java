/*
 * Empty base class that some of the service reply types extend.
 */
package ralvanix.ganeshji.classes.modal.requestresponse.baseclass;

public class Response
{
}
